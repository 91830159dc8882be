/*
 * Checks the expansion-file step of the launch against a file written under the package's obb
 * directory on mounted external storage. A verified file gives one if_Need_Download log and no
 * Downloader lines; an unverified file with nothing to download ends the process and restarts Per
 * with a cleared task; a missing file starts MyDownloaderService, whose licence check is refused.
 */
package com.telmeto.touch.empire2;

import android.content.Intent;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The expansion file check at the SDK's start. settings.xml verifies a file that ends in
 * 65558 zero bytes.
 */
public class ExpansionTest extends AppTestBase {
    private File obb;

    @Before
    public void mountedStorage() {
        // Mounted storage and a deleted file give every test the same start; writeObb creates the
        // file only when a test needs one.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        obb = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/com.telmeto.touch.empire2/main.12.com.telmeto.touch.empire2.obb");
        obb.delete();
    }

    private void writeObb(int leading, int zeros) throws Exception {
        obb.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(obb)) {
            byte[] head = new byte[leading];
            // The leading bytes are 0x7f so they differ from the zero tail; with 1000 of them the
            // file passes only if just the last 65558 bytes are checked.
            Arrays.fill(head, (byte) 0x7f);
            out.write(head);
            out.write(new byte[zeros]);
        }
    }

    private static void assertVerified(List<String> launched) {
        // Exactly one if_Need_Download log must appear, holding the success message, and no
        // Downloader line may follow the launch.
        assertEquals(1, ShadowLog.getLogsForTag("if_Need_Download").size());
        assertEquals("obb文件校验正确", ShadowLog.getLogsForTag("if_Need_Download").get(0).msg);
        assertLacks(launched, "Downloader");
    }

    @Test
    public void verifiedFileNeedsNothing() throws Exception {
        writeObb(0, 65558);
        launch();
        assertVerified(launched);
    }

    @Test
    public void onlyTheLast65558BytesAreHashed() throws Exception {
        writeObb(1000, 65558);
        launch();
        assertVerified(launched);
    }

    @Test
    public void unverifiedFileWithNothingToDownloadRestarts() throws Exception {
        // One zero byte short, 65557, so the file does not verify.
        writeObb(0, 65557);
        assertExits(() -> {
            try {
                launch();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        Intent last = null;
        // Drains every started activity and keeps the last, which must be Per with
        // FLAG_ACTIVITY_CLEAR_TASK set.
        for (Intent next; (next = shadowOf(host.app).getNextStartedActivity()) != null; ) {
            last = next;
        }
        assertEquals(Per.class.getName(), last.getComponent().getClassName());
        assertTrue((last.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void missingFileIsDownloadedButTheLicenceRefuses() throws Exception {
        launch();
        assertHas(launched, "Downloader: expansion file missing: starting com.telmeto.touch.empire2.MyDownloaderService");
        assertHas(launched, "Downloader: client told: download state 15");
        // Stopping the game must disconnect the downloader stub; restarting it must reconnect and
        // repeat the refused licence check, ending in download state 15 again.
        host.game.pause().stop();
        assertHas(host.settle(), "Downloader: stub disconnect");
        host.game.restart().resume();
        List<String> lines = host.settle();
        // Only Downloader lines are kept, so the comparison below checks their exact order.
        lines.removeIf(line -> !line.startsWith("Downloader: "));
        assertEquals(Arrays.asList("Downloader: stub connect", "Downloader: service connected",
                "Downloader: licence check refused", "Downloader: client told: download state 15"), lines);
    }
}
