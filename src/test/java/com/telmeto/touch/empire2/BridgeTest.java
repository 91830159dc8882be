/*
 * Drives SDKUnityContext through Host and checks what follows: Unity messages, lines under the
 * 7725 tag, toasts, dialogs and started activities. It covers the start without a network,
 * lifecycle forwarding, initSDK, the Back key, support flags, manifest facts, device facts,
 * phone-status broadcasts with the mapping from signal to bars, toasts and quitting. Most tests
 * launch, call one bridge method, then settle and search the lines that came back; device facts
 * are set through Robolectric shadows just before each query.
 */
package com.telmeto.touch.empire2;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.jalvevo.sdk.SDKUnityContext;
import org.junit.Test;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bridge's start, lifecycle, initSDK, the Back key, queries and device calls. */
public class BridgeTest extends AppTestBase {

    @Test
    public void offlineStartOffersSettingsOrQuit() throws Exception {
        // Clearing the active network makes the launch find no connection, so the start shows the
        // dialog checked below.
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage().toString());
        // The positive button starts the system settings screen; settle puts it into host.started,
        // since only the sign-in screen is handled apart.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        // The settings intent must be the latest activity started, and it must be started for a
        // result with request code 0.
        ShadowActivity.IntentForResult settings = host.started.get(host.started.size() - 1);
        assertEquals(Settings.ACTION_SETTINGS, settings.intent.getAction());
        assertEquals(0, settings.requestCode);
        // The negative button must end the process with status 0; idling the main looper runs
        // whatever the click posted.
        assertExits(() -> {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void lifecycleReachesTheSdk() throws Exception {
        SDKUnityContext game = launch();
        // The launch must forward exactly these 7725 lines, in this order: plugin init from the
        // application, then create, start and resume, then the float manager's resume.
        assertEquals(java.util.Arrays.asList("7725: initThirdPartyPlugins com.telmeto.touch.empire2.SDKApplication",
                "7725: onCreate org.jalvevo.sdk.SDKUnityContext",
                "7725: onStart org.jalvevo.sdk.SDKUnityContext", "7725: onResume org.jalvevo.sdk.SDKUnityContext",
                "7725: FloatManager.onResume"), sdkLines(launched));
        // The expected login line carries requestCode=7, the code handed to the SDK here through
        // onActivityResult just before login.
        shadowOf(game).callOnActivityResult(7, 0, null);
        game.login();
        List<String> lines = host.settle(); // the host pauses the game for the sign-in screen
        // The game is stopped and destroyed while the sign-in screen is still open, so the
        // expected lines end with onStop, the float manager's destroy and onDestroy.
        host.game.stop().destroy();
        lines.addAll(host.settle());
        assertEquals(java.util.Arrays.asList("7725: LoginProActivity.login requestCode=7",
                "7725: onPause org.jalvevo.sdk.SDKUnityContext", "7725: FloatManager.onPause",
                "7725: onStop org.jalvevo.sdk.SDKUnityContext", "7725: FloatManager.onDestroy",
                "7725: onDestroy org.jalvevo.sdk.SDKUnityContext"), sdkLines(lines));
    }

    private static List<String> sdkLines(List<String> lines) {
        // Removes every line without the 7725 prefix in place and returns the same list, so the
        // caller's list is changed too.
        lines.removeIf(line -> !line.startsWith("7725: "));
        return lines;
    }

    @Test
    public void initSdkAnswersOnInitSuc() throws Exception {
        launch().initSDK();
        // initSDK must produce OnInitSuc on the Main Camera object.
        assertHas(host.settle(), "Unity: Main Camera.OnInitSuc()");
    }

    @Test
    public void backGoesToTheSdkAndKeepsTheGame() throws Exception {
        SDKUnityContext game = launch();
        game.onBackPressed();
        assertHas(host.settle(), "7725: onBackPressed org.jalvevo.sdk.SDKUnityContext");
        // Back must reach the SDK's handler and still leave the activity unfinished.
        assertFalse(game.isFinishing());
    }

    @Test
    public void supportQueries() throws Exception {
        SDKUnityContext game = launch();
        // Expected flags: exit supported, account centre and logout not, and loginIfFacebook
        // returns 0.
        assertTrue(game.isSupportExit());
        assertFalse(game.isSupportAccountCenter());
        assertFalse(game.isSupportLogout());
        assertEquals(0, game.loginIfFacebook());
    }

    @Test
    public void appFactsFromTheManifest() throws Exception {
        SDKUnityContext game = launch();
        assertEquals("1.2", game.bundleVersion());
        assertEquals("12", game.shortBundleVersion());
        assertEquals("1001", game.gameID());
        assertEquals("7725", game.getChannelID());
        // The bundle identifier must equal the package name, so renaming the package changes this
        // expectation.
        assertEquals("com.telmeto.touch.empire2", game.bundleIdentifier());
    }

    @Test
    public void deviceFacts() throws Exception {
        SDKUnityContext game = launch();
        // Each fact is set after the launch, so these queries pass only if the bridge reads the
        // current value at call time rather than a copy taken at launch.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setVersionRelease("15");
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46692");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096;
        memory.availMem = 1024;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals("a1b2c3", game.getDeviceID());
        assertEquals("Pixel 9", game.getModel());
        assertEquals("15", game.getOS());
        assertEquals("46692", game.getNetworkCode());
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // mTypeName is set by reflection so that getTypeName gives "WIFI", which PhoneInfo passes
        // through unchanged.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        assertEquals("WIFI", game.getNetworkType());
        // 320*470 is the width and height of the display the test runs with.
        assertEquals("320*470", game.getResolution());
        assertEquals("4096", game.getTotalMemory());
        assertEquals("1024", game.getAvailMemory());
        assertFalse(game.getCpuModelName().isEmpty());
    }

    @Test
    public void phoneStatusReachesUnity() throws Exception {
        SDKUnityContext game = launch();
        game.monitorPhoneStatus();
        // Robolectric's WifiManager gives the level from this share, not from the RSSI
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        // Level 40 of scale 50 gives 40*100/50 = 80, the OnBatteryChanged(80) expected below.
        game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // With the share set above, the -70 here only triggers the broadcast; the level 2 expected
        // below comes from that share.
        game.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -70));
        // -97 dBm is (-97+113)/2 = 8 ASU, expected below as 3 bars.
        signal(game, -97);
        List<String> lines = host.settle();
        assertHas(lines, "Unity: Main Camera.OnBatteryChanged(80)");
        assertHas(lines, "Unity: Main Camera.OnWifiSignalChanged(2)");
        // All three monitors must have reported by the end of a single settle.
        assertHas(lines, "Unity: Main Camera.OnMobileSignalChanged(3)");
    }

    @Test
    public void mobileSignalMapsAsuToBars() throws Exception {
        SDKUnityContext game = launch();
        game.monitorPhoneStatus();
        // rssi -109, -107, -103, -89 dBm are 2, 3, 5 and 12 ASU; 99 is unknown
        int[][] rssiToBars = {{-109, 0}, {-107, 1}, {-103, 2}, {-89, 4}, {CellSignalStrength.SIGNAL_STRENGTH_NONE_OR_UNKNOWN, 0}};
        for (int[] pair : rssiToBars) {
            // Each pair is settled and checked before the next, and settle returns only new lines,
            // so an earlier pair's message cannot satisfy a later check.
            signal(game, pair[0]);
            assertHas(host.settle(), "Unity: Main Camera.OnMobileSignalChanged(" + pair[1] + ")");
        }
    }

    private static void signal(SDKUnityContext game, int rssi) {
        TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        // Takes the single listener the TelephonyManager shadow holds, which monitorPhoneStatus
        // registered, and feeds it a signal strength with one GSM cell at the given RSSI.
        for (PhoneStateListener listener : Collections.singletonList(shadowOf(tm).getListener())) {
            listener.onSignalStrengthsChanged(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                    Collections.<CellSignalStrength>singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build()))
                    .build());
        }
    }

    @Test
    public void showToastShowsIt() throws Exception {
        launch().showToast("hello");
        // settle runs the main looper first, so a toast posted to it has been shown before the
        // text is read.
        host.settle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quitApplicationFinishesAndEnds() throws Exception {
        SDKUnityContext game = launch();
        // quitApplication must both finish the activity and exit with status 0.
        assertExits(game::quitApplication);
        assertTrue(game.isFinishing());
    }
}
