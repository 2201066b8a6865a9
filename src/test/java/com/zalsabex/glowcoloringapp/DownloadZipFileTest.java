/*
 * Runs the DownloadZipFile AsyncTask against local HTTP servers and checks the files unpacked
 * beside the target zip and which callback fired. Servers are either the ContentServer stub,
 * reached through share.live, or a JDK HttpServer from serve(). Each result is the text gathered
 * in `heard`, which keeps growing across downloads within one test. A test that downloads twice
 * must therefore clear it in between.
 */
package com.zalsabex.glowcoloringapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.stub.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadZipFileTest {

    /**
     * Callback names are appended in the order they arrive. JUnit creates a new test instance per
     * method, so each test starts with this empty.
     */
    final StringBuilder heard = new StringBuilder();
    // the task holds its listener weakly, as it holds HomePageActivity
    final DownloadZipFile.DownloadCompletionInterface listener = new DownloadZipFile.DownloadCompletionInterface() {
        public void onDownloadComplete() {
            heard.append("complete");
        }

        public void onDownloadFailed() {
            heard.append("failed");
        }
    };

    /**
     * Passes the URL and the target path as the task's two parameters. It waits until the task
     * reports FINISHED, then returns everything heard so far.
     */
    String download(String url, File target) {
        DownloadZipFile task = new DownloadZipFile(listener, RuntimeEnvironment.getApplication());
        task.execute(url, target.getPath());
        Waits.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        // A last idle of the main looper runs any callback still queued there before `heard` is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return heard.toString();
    }

    /** Serves `body` with `status` at every path of a local port; the caller stops it. */
    static HttpServer serve(int status, byte[] body) throws IOException {
        // Port 0 lets the OS choose a free port; url() reads the chosen one back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The same status and fixed-length body are sent for every request, whatever the path.
            exchange.sendResponseHeaders(status, body.length);
            // Closing the response body ends the exchange, so the client sees a complete response.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String url(HttpServer server, String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    /**
     * Builds a one-entry zip in memory.
     */
    static byte[] zip(String entry, byte[] data) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(data);
        }
        // The bytes are taken only after the try block closes the stream, which writes the
        // archive's closing records; reading them earlier would give an incomplete archive.
        return zip.toByteArray();
    }

    /** A zip cut off in the middle of its one file's data. */
    static byte[] brokenZip() throws IOException {
        // 4096 seeded random bytes barely deflate, so the entry data fills most of the archive.
        // Halving the length then cuts inside that data and drops the archive's end.
        byte[] noise = new byte[4096];
        new Random(7).nextBytes(noise);
        byte[] zip = zip("Noise/Noise.png", noise);
        return Arrays.copyOf(zip, zip.length / 2);
    }

    static File target(String name) {
        // Each test unpacks into its own cache subfolder, so files from one test cannot make
        // another pass.
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        folder.mkdirs();
        // The download is saved as zipdata.zip; entries are expected relative to its parent
        // folder.
        return new File(folder, "zipdata.zip");
    }

    @Test
    public void aDrawingIsUnpackedIntoItsOwnFolder() throws Exception {
        ContentServer.start();
        File target = target("ok");
        // Heart.zip is expected to unpack into a Heart folder holding both a non-empty PNG and a
        // non-empty JSON.
        assertEquals("complete", download(share.live + "drawings/Heart.zip", target));
        assertTrue(new File(target.getParentFile(), "Heart/Heart.png").length() > 0);
        assertTrue(new File(target.getParentFile(), "Heart/Heart.json").length() > 0);
    }

    @Test
    public void aMissingDrawingFails() throws Exception {
        ContentServer.start();
        // A drawing the server does not have must end in the failure callback, not completion.
        assertEquals("failed", download(share.live + "drawings/Nothing.zip", target("missing")));
    }

    @Test
    public void aZipWithoutItsTopFolderUnpacksItsLooseFileAndABrokenZipFails() throws Exception {
        HttpServer loose = serve(200, zip("Loose.json", "{}".getBytes()));
        HttpServer broken = serve(200, brokenZip());
        try {
            File target = target("loose");
            // An entry with no folder of its own lands straight in the target's folder.
            assertEquals("complete", download(url(loose, "Loose.zip"), target));
            assertTrue(new File(target.getParentFile(), "Loose.json").exists());
            // Clears the first download's "complete" so the next result stands alone.
            heard.setLength(0);
            assertEquals("failed", download(url(broken, "Noise.zip"), target("broken")));
        } finally {
            // Stopping with no delay in finally frees both ports even when an assertion fails.
            loose.stop(0);
            broken.stop(0);
        }
    }

    @Test
    public void theDrawingIsUnpackedBeforeTheMainThreadHearsOfIt() throws Exception {
        ContentServer.start();
        File target = target("background");
        DownloadZipFile task = new DownloadZipFile(listener, RuntimeEnvironment.getApplication());
        task.execute(share.live + "drawings/Heart.zip", target.getPath());
        // waits on the background work alone: the main thread has not run
        assertTrue(task.get(20, TimeUnit.SECONDS));
        // The file exists as soon as the background result is in, so unpacking happens off the
        // main thread.
        assertTrue(new File(target.getParentFile(), "Heart/Heart.json").length() > 0);
        // Nothing is heard yet because the completion callback waits on the main thread.
        assertEquals("", heard.toString());
        Waits.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        // Once the main looper is idled, completion is reported exactly once.
        assertEquals("complete", heard.toString());
    }
}
