/*
 * Checks library helpers the Unity scripts call: DataTranslator's encrypt and decrypt,
 * WindowTool's transparency, JavaReflection's field lookup on the launched bridge, and the CPU
 * model name.
 */
package com.telmeto.touch.empire2;

import android.util.Base64;
import android.view.WindowManager;

import org.jalvevo.sdk.SDKBase;
import org.jalvevo.sdk.SDKUnityContext;
import org.jalvevo.sdk.util.CpuUtils;
import org.jalvevo.sdk.util.DataTranslator;
import org.jalvevo.sdk.util.WindowTool;
import org.jalvevo.unity3d.util.JavaReflection;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The library calls of the Unity scripts. */
public class LibraryTest extends AppTestBase {

    @Test
    public void dataTranslatorRoundTripsInItsLayout() {
        String data = "{\"protocol\":\"10005\",\"sdkUserName\":\"玩家\"}";
        // The layout is checked on 20 separate encryptions, so it must hold for each one, not only
        // for one.
        for (int i = 0; i < 20; i++) {
            String sent = DataTranslator.encrypt(data);
            assertEquals(data, DataTranslator.decrypt(sent));
            assertFalse(sent.contains("="));
            int header = Character.getNumericValue(sent.charAt(0));
            assertTrue(header >= 1 && header <= 9);
            // The first character is a digit h, and the last h characters are padding; what lies
            // between is Base64 with '|' for '='. With h = 3, "3" + B + "xyz" leaves B.
            String body = new String(Base64.decode(sent.substring(1, sent.length() - header).replace('|', '='), Base64.DEFAULT));
            // The decoded body ends in a digit f that counts leading padding: with f = 2, "ab" + D
            // + "2" leaves D, the data's own Base64, also with '|' for '='.
            int footer = Character.getNumericValue(body.charAt(body.length() - 1));
            assertTrue(footer >= 1 && footer <= 9);
            assertEquals(Base64.encodeToString(data.getBytes(), Base64.NO_WRAP).replace('=', '|'),
                    body.substring(footer, body.length() - 1));
        }
    }

    @Test
    public void windowToolJavaReflectionAndCpuModel() throws Exception {
        SDKUnityContext game = launch();
        WindowTool.makeTransparent(game);
        WindowManager.LayoutParams params = game.getWindow().getAttributes();
        // makeTransparent leaves both alpha and screen brightness at 0.
        assertEquals(0f, params.alpha, 0f);
        assertEquals(0f, params.screenBrightness, 0f);

        // Looked up by type, the bridge's SDKBase field holds the app's SDK class; by name, isInit
        // reads true after launch, and an unknown name gives null, not an exception.
        SDKBase sdk = (SDKBase) JavaReflection.getDeclaredField(game, SDKBase.class);
        assertSame(SDK.class, sdk.getClass());
        assertEquals(true, JavaReflection.getDeclaredField(sdk, "isInit"));
        assertEquals(null, JavaReflection.getDeclaredField(sdk, "noSuchField"));
        assertFalse(CpuUtils.getModelName().isEmpty());
    }
}
