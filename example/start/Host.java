package start;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.platform7725.gamesdk.LoginProActivity;
import com.platform7725.gamesdk.P7725SDK;
import com.telmeto.touch.empire2.MyDownloaderService;
import com.telmeto.touch.empire2.Per;
import com.unity3d.player.UnityPlayer;

import org.jalvevo.sdk.SDKUnityContext;
import org.jalvevo.sdk.server.LoginServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start, under Robolectric: what Android does beside launching activities
 * (binding the download service, launching the sign-in screen that the game starts,
 * pausing and resuming the game around it), and the lines that follow each step: messages sent to
 * Unity, stand-in log lines and toasts.
 */
public class Host {
    private static final List<String> TAGS = Arrays.asList(UnityPlayer.TAG, P7725SDK.TAG,
            DownloaderClientMarshaller.TAG, LoginServer.TAG);

    public final Application app = RuntimeEnvironment.getApplication();
    public ActivityController<SDKUnityContext> game;
    public ActivityController<LoginProActivity> signIn;
    /** The other activities that the game started, for a result or not; this host opens none. */
    public final List<ShadowActivity.IntentForResult> started = new ArrayList<>();
    private int signInRequestCode;
    private int logsRead;
    private int toastsRead;

    public Host() {
        ServiceController<MyDownloaderService> downloader = Robolectric.buildService(MyDownloaderService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyDownloaderService.class),
                downloader.get().onBind(null));
    }

    /** Grants the permissions that Per asks for, launches Per and the activity it starts. */
    public SDKUnityContext launch() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Per per = Robolectric.buildActivity(Per.class).setup().get();
        game = Robolectric.buildActivity(SDKUnityContext.class, shadowOf(per).getNextStartedActivity()).setup();
        return game.get();
    }

    /** Fills in and presses the open sign-in screen, or closes it when account is null. */
    public void signIn(String account, String channel) {
        if (account == null) {
            signIn.get().onBackPressed();
        } else {
            ((EditText) signIn.get().getWindow().getDecorView().findViewWithTag("account")).setText(account);
            ((EditText) signIn.get().getWindow().getDecorView().findViewWithTag("channel")).setText(channel);
            signIn.get().getWindow().getDecorView().findViewWithTag("signIn").performClick();
        }
        shadowOf(game.get()).callOnActivityResult(signInRequestCode, shadowOf(signIn.get()).getResultCode(),
                shadowOf(signIn.get()).getResultIntent());
        signIn.pause().stop().destroy();
        signIn = null;
        game.resume();
    }

    /**
     * Runs the main looper and what the app started until nothing new follows for half a second;
     * returns the lines that followed.
     */
    public List<String> settle() throws InterruptedException {
        List<String> lines = new ArrayList<>();
        for (int quiet = 0; quiet < 10; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            int before = lines.size();
            for (ShadowActivity.IntentForResult next; (next = shadowOf(game.get()).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null
                        && next.intent.getComponent().getClassName().equals(LoginProActivity.class.getName())) {
                    game.pause();
                    signInRequestCode = next.requestCode;
                    signIn = Robolectric.buildActivity(LoginProActivity.class, next.intent).setup();
                } else {
                    started.add(next);
                }
            }
            List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            for (; logsRead < logs.size(); logsRead++) {
                if (TAGS.contains(logs.get(logsRead).tag)) {
                    lines.add(logs.get(logsRead).tag + ": " + logs.get(logsRead).msg);
                }
            }
            for (; toastsRead < ShadowToast.shownToastCount(); toastsRead++) {
                lines.add("toast: " + ShadowToast.getTextOfLatestToast());
            }
            quiet = lines.size() > before ? 0 : quiet + 1;
        }
        return lines;
    }
}
