/*
 * Tests the permission gate that runs before the bridge: Per asks for storage and phone-state
 * permissions with request code 100 and starts SDKUnityContext only once both are granted.
 * answer() feeds Per a permission result the way the framework does, click() presses a dialog
 * button and drains the main looper, and started() empties Per's record of launched activities so
 * each check sees only what is new. A first refusal leads to a dialog that asks again, a second to
 * the app's settings page, and returning from there checks the permissions anew.
 */
package com.telmeto.touch.empire2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import org.jalvevo.sdk.SDKUnityContext;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch gate. */
public class LaunchTest extends AppTestBase {
    /**
     * The action of the intent the framework starts to ask for permissions, so seeing it means the
     * gate asked again.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String[] PER = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    /**
     * Only the storage permission is refused, which shows one refusal is enough to hold the gate.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};

    @Test
    public void grantedPermissionsStartTheBridge() throws Exception {
        SDKUnityContext game = launch();
        assertEquals(SDKUnityContext.class, game.getClass());
        // launched holds the lines from launch: the application starts the plugins and the bridge
        // activity reports its onCreate.
        assertHas(launched, "7725: initThirdPartyPlugins com.telmeto.touch.empire2.SDKApplication");
        assertHas(launched, "7725: onCreate org.jalvevo.sdk.SDKUnityContext");
    }

    @Test
    public void deniedPermissionsAreAskedAgainThenInSettings() {
        Per per = Robolectric.buildActivity(Per.class).setup().get();
        assertArrayEquals(PER, shadowOf(per).getLastRequestedPermission().requestedPermissions);
        assertEquals(100, shadowOf(per).getLastRequestedPermission().requestCode);
        // Drains the initial request so the later started(per) calls see only what follows.
        started(per);

        answer(per, DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("授权请求", shadowOf(dialog).getTitle().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // After the first refusal the positive button asks again rather than opening settings.
        assertEquals(REQUEST_PERMISSIONS, started(per).get(0).intent.getAction());

        answer(per, DENIED);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // After the second refusal the same button opens the app details page for a result, with
        // code 111.
        ShadowActivity.IntentForResult settings = started(per).get(0);
        assertEquals(111, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.telmeto.touch.empire2", settings.intent.getDataString());

        shadowOf(host.app).grantPermissions(PER);
        // The result code is 0, yet the bridge starts, so the gate goes by the granted
        // permissions, not by what settings returned.
        shadowOf(per).callOnActivityResult(111, 0, null);
        assertEquals(SDKUnityContext.class.getName(), started(per).get(0).intent.getComponent().getClassName());
    }

    @Test
    public void grantedInTheRequestStartsTheBridge() {
        Per per = Robolectric.buildActivity(Per.class).setup().get();
        started(per);
        answer(per, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(SDKUnityContext.class.getName(), started(per).get(0).intent.getComponent().getClassName());
    }

    @Test
    public void quitInTheDialogEndsTheApp() {
        final Per per = Robolectric.buildActivity(Per.class).setup().get();
        answer(per, DENIED);
        // The neutral button quits: assertExits checks the app ends, and Per itself is finishing.
        assertExits(() -> click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL));
        assertTrue(per.isFinishing());
    }

    /** Answers the pending permission request as Android does. */
    private static void answer(Per per, int[] results) {
        // Activity routes results whose who-string starts with "@android:requestPermissions:" to
        // onRequestPermissionsResult, so this works like a real reply to request 100.
        shadowOf(per).internalCallDispatchActivityResult("@android:requestPermissions:", 100, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PER)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    private static void click(AlertDialog dialog, int button) {
        // The click handler is posted to the main looper, so it is idled for the handler's effects
        // to show.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activities that per started since the last call, for a result or not. */
    private static List<ShadowActivity.IntentForResult> started(Per per) {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        // Each call removes one entry, so the loop ends when the record is empty.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(per).getNextStartedActivityForResult()) != null; ) {
            started.add(next);
        }
        return started;
    }
}
