package start;

import org.jalvevo.sdk.SDKUnityContext;
import org.jalvevo.sdk.server.LoginServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: Robolectric plays Android, Host the rest of the device, and this the Unity game. It
 * starts the login server stand-in, launches the app, then plays the calls file named by -Dcalls.
 * Each line names a public method of SDKUnityContext and its string argument, if it takes one,
 * called from another thread as Unity's scripts call it; or it is one of these:
 *   signin ACCOUNT CHANNEL   fill in and press the open sign-in screen
 *   close                    close the open sign-in screen
 *   resume                   the player leaves the game and comes back to it
 * It prints what each call returns, then each message sent to Unity, stand-in log line and toast
 * that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        LoginServer.start();
        Host host = new Host();
        SDKUnityContext game = host.launch();
        print(host);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] parts = line.split(" ", 2);
            if (parts[0].equals("signin")) {
                host.signIn(parts[1].split(" ")[0], parts[1].split(" ")[1]);
            } else if (parts[0].equals("close")) {
                host.signIn(null, null);
            } else if (parts[0].equals("resume")) {
                host.game.pause().resume();
            } else {
                call(game, parts[0], parts.length > 1 ? parts[1] : null);
            }
            print(host);
        }
    }

    private static void call(final SDKUnityContext game, String name, final String argument) throws Exception {
        final Method method = argument == null ? SDKUnityContext.class.getMethod(name)
                : SDKUnityContext.class.getMethod(name, String.class);
        final Object[] result = new Object[1];
        Thread unity = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = argument == null ? method.invoke(game) : method.invoke(game, argument);
                } catch (Exception e) {
                    result[0] = e.getCause();
                }
            }
        });
        unity.start();
        unity.join();
        if (method.getReturnType() != void.class) {
            System.out.println("  returns " + result[0]);
        }
    }

    private static void print(Host host) throws InterruptedException {
        for (String line : host.settle()) {
            System.out.println("  " + line);
        }
    }
}
