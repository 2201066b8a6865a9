/*
 * Checks under Robolectric that StartActivity fetches and unpacks RawData on a first launch, that
 * its Start button and Back toggle the menu, and that a later launch finds the data on disk and
 * starts no download. It also checks that DownloadMusic unpacks archives on a background thread
 * and reports back with "complete" or "failed". Every DownloadMusic built here reports to the one
 * listener, which writes into the shared `heard` buffer. `heardAfter` reads that buffer only once
 * the task is FINISHED.
 */
package com.zalsabex.glowcoloringapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.stub.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Collects the listener's callback words in order. Each download's word is appended, so the
     * test clears the buffer with setLength(0) before each later download, and each assertion then
     * sees exactly one word.
     */
    final StringBuilder heard = new StringBuilder();
    // the task holds its listener weakly, as it holds StartActivity
    final DownloadMusic.DownloadCompletionInterface listener = new DownloadMusic.DownloadCompletionInterface() {
        public void onDownloadComplete() {
            heard.append("complete");
        }

        public void onDownloadFailed() {
            heard.append("failed");
        }
    };

    @Before
    public void startServer() throws Exception {
        // Started before every test, ahead of any activity or task that downloads from it.
        ContentServer.start();
    }

    /**
     * Builds the task with a fresh View and the application as context, then starts it with the
     * URL and target path. It returns without waiting, so the caller chooses between blocking on
     * `get` and idling the main looper through `heardAfter`.
     */
    DownloadMusic music(String url, File target) {
        DownloadMusic task = new DownloadMusic(new View(RuntimeEnvironment.getApplication()), listener, RuntimeEnvironment.getApplication());
        task.execute(url, target.getPath());
        return task;
    }

    String heardAfter(DownloadMusic task) {
        // AsyncTask sets FINISHED only after onPostExecute has run on the main thread, so once
        // this returns the listener has already appended its word.
        Waits.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        return heard.toString();
    }

    @Test
    public void firstStartDownloadsRawDataThenStartOpensTheMenuAndASecondStartDownloadsNothing() {
        // `setup` runs create, start and resume. With no RawData yet on disk, the activity must
        // have started a download task.
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(first.downloadAsyncTask);
        Waits.idleUntil(() -> first.dataLoaded);
        // The archive ends up as a RawData folder inside the folder `getFolder` gives; the served
        // archive holds 9 entries.
        File rawData = new File(StartActivity.getFolder(first, "RawData"), "RawData");
        assertTrue(GlobalData.checkMusic(rawData));
        assertEquals(9, rawData.list().length);

        // Start sets `share.flagB` and enables customL. Back then undoes both while the activity
        // stays open.
        first.findViewById(R.id.start).performClick();
        assertTrue(share.flagB);
        assertTrue(first.findViewById(R.id.customL).isEnabled());
        first.onBackPressed();
        assertTrue(!share.flagB);
        assertTrue(!first.findViewById(R.id.customL).isEnabled());

        // Files written by the first launch persist in this test, so the second launch finds its
        // data during setup: `dataLoaded` is already true and no task exists.
        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(second.dataLoaded);
        assertNull(second.downloadAsyncTask);
        assertEquals(View.VISIBLE, second.findViewById(R.id.start).getVisibility());
    }

    @Test
    public void rawDataIsUnpackedOffTheMainThreadALooseFileTooAndABrokenZipFails() throws Exception {
        File raw = DownloadZipFileTest.target("raw");
        DownloadMusic task = music(share.live + share.rawFolder, raw);
        // waits on the background work alone: the main thread has not run
        assertTrue(task.get(20, TimeUnit.SECONDS));
        // The archive is unpacked next to the target, into a sibling RawData folder, not into the
        // target path itself.
        assertEquals(9, new File(raw.getParentFile(), "RawData").list().length);
        assertEquals("complete", heardAfter(task));

        // A zip whose single entry is a two-byte file at its root still counts as a success, while
        // an unreadable zip must end in "failed".
        HttpServer loose = DownloadZipFileTest.serve(200, DownloadZipFileTest.zip("Loose.ttf", new byte[]{1, 2}));
        HttpServer broken = DownloadZipFileTest.serve(200, DownloadZipFileTest.brokenZip());
        try {
            heard.setLength(0);
            assertEquals("complete", heardAfter(music(DownloadZipFileTest.url(loose, "Loose.zip"), DownloadZipFileTest.target("loose"))));
            heard.setLength(0);
            assertEquals("failed", heardAfter(music(DownloadZipFileTest.url(broken, "Noise.zip"), DownloadZipFileTest.target("broken"))));
        } finally {
            // Both servers are stopped in `finally`, so a failed assertion does not leave them
            // bound.
            loose.stop(0);
            broken.stop(0);
        }
    }
}
