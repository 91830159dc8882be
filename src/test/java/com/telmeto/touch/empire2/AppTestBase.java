/*
 * Gives each test a fresh Host and a cleared SDK instance, and starts LoginServer unless
 * sdk.server.url is set. launch runs Host.launch, then settle, and keeps the settled lines in
 * launched for the assertions. assertExits traps System.exit with a SecurityManager so that a step
 * which ends the process can be tested.
 */
package com.telmeto.touch.empire2;

import org.jalvevo.sdk.SDKBase;
import org.jalvevo.sdk.SDKUnityContext;
import org.jalvevo.sdk.server.LoginServer;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;

import start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Launches the app as the start does, with a fresh SDK instance for each test, and reads what
 * followed where the game and the stand-ins got it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Host host;
    /** What followed the launch. */
    protected List<String> launched;

    @Before
    public void freshApp() throws Exception {
        if (System.getProperty("sdk.server.url") == null) {
            LoginServer.start();
        }
        // Sets SDKBase's static field instance to null by reflection, so the next launch builds a
        // new SDK object and nothing from an earlier test carries over.
        Field instance = SDKBase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        host = new Host();
    }

    protected SDKUnityContext launch() throws InterruptedException {
        SDKUnityContext game = host.launch();
        launched = host.settle();
        return game;
    }

    protected static void assertHas(List<String> lines, String line) {
        // assertHas needs one exact line in the list.
        assertTrue(lines + " lacks " + line, lines.contains(line));
    }

    protected static void assertLacks(List<String> lines, String part) {
        // assertLacks looks for a substring of the whole list's text, so a part of any line is
        // enough to fail it.
        assertFalse(lines + " has " + part, lines.toString().contains(part));
    }

    /** Runs step, which must end the process; the exit is trapped. */
    protected static void assertExits(Runnable step) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing from checkExit stops System.exit before the JVM ends, and the status
                // travels in the message.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
            fail("the process did not end");
        } catch (SecurityException e) {
            // Only status 0 passes; an exit with any other status fails here.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Cleared in finally, so later tests run without the trap even when the assertion
            // fails.
            System.setSecurityManager(null);
        }
    }
}
