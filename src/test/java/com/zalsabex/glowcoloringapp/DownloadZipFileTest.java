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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadZipFileTest {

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

    String download(String url, File target) {
        DownloadZipFile task = new DownloadZipFile(listener, RuntimeEnvironment.getApplication());
        task.execute(url, target.getPath());
        Waits.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        shadowOf(Looper.getMainLooper()).idle();
        return heard.toString();
    }

    static File target(String name) {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        folder.mkdirs();
        return new File(folder, "zipdata.zip");
    }

    @Test
    public void aDrawingIsUnpackedIntoItsOwnFolder() throws Exception {
        ContentServer.start();
        File target = target("ok");
        assertEquals("complete", download(share.live + "drawings/Heart.zip", target));
        assertTrue(new File(target.getParentFile(), "Heart/Heart.png").length() > 0);
        assertTrue(new File(target.getParentFile(), "Heart/Heart.json").length() > 0);
    }

    @Test
    public void aMissingDrawingFails() throws Exception {
        ContentServer.start();
        assertEquals("failed", download(share.live + "drawings/Nothing.zip", target("missing")));
    }

    @Test
    public void aZipWithoutItsTopFolderIsNotTakenForADrawing() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("Loose.json"));
            out.write("{}".getBytes());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, zip.size());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(zip.toByteArray());
            }
        });
        server.start();
        try {
            File target = target("loose");
            assertEquals("", download("http://127.0.0.1:" + server.getAddress().getPort() + "/Loose.zip", target));
            assertTrue(!new File(target.getParentFile(), "Loose.json").exists());
        } finally {
            server.stop(0);
        }
    }
}
