/*
 * Stands in for the app's content server, http://tnxpro.com/drawstickers/ (share.live is that + Urls.share1,
 * "glowdraw/"), which cannot be reached here. It serves the folder stubs/content under /drawstickers/ on
 * port 80 of the address that stubs/hosts (-Djdk.net.hosts.file) gives tnxpro.com, 127.0.0.1. A folder is zipped when its ".zip" is
 * asked for (top folder named after it, directory entries first); "x.php?..." answers with x.json.
 * glowdraw/RawData holds no files in git: its nine files (six sounds, the music, two fonts) are made here, the
 * sounds as short WAV tones and the fonts copied from Debian's DejaVu (package fonts-dejavu-core).
 * Start in-process with ContentServer.start(), or standalone from the project's root:
 *   java -Djdk.net.hosts.file=stubs/hosts stubs/server/com/zalsabex/glowcoloringapp/stub/ContentServer.java
 */
package com.zalsabex.glowcoloringapp.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {

    static final Path ROOT = Paths.get("stubs/content");
    static final String PREFIX = "/drawstickers/";
    // listens where stubs/hosts points the content server's host
    static final String HOST = "tnxpro.com";
    static final String FONTS = "/usr/share/fonts/truetype/dejavu/";
    static final Map<String, byte[]> made = new TreeMap<>();
    static HttpServer server;

    public static synchronized void start() throws IOException {
        // Robolectric loads this class once per sandbox (e.g. per graphics mode) but the port is one per JVM
        if (server != null || System.getProperty("contentServer.running") != null) return;
        String raw = "glowdraw/RawData/";
        made.put(raw + "btn_click.wav", wav(880, 80));
        made.put(raw + "popup.wav", wav(660, 120));
        made.put(raw + "duck_sound.wav", wav(300, 200));
        made.put(raw + "alert.wav", wav(990, 200));
        made.put(raw + "complate.wav", wav(520, 300));
        made.put(raw + "favourite_sound.wav", wav(740, 150));
        made.put(raw + "music.wav", wav(440, 2000));
        made.put(raw + "RussoOneRegular.ttf", Files.readAllBytes(Paths.get(FONTS + "DejaVuSans-Bold.ttf")));
        made.put(raw + "FontdinerdotcomHuggable.ttf", Files.readAllBytes(Paths.get(FONTS + "DejaVuSans.ttf")));
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 0);
        s.createContext(PREFIX, ContentServer::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        // the dispatcher thread takes its daemon flag from the thread that starts it
        Thread starter = new Thread(s::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        server = s;
        System.setProperty("contentServer.running", "true");
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Serving " + ROOT.toAbsolutePath() + " at http://127.0.0.1" + PREFIX);
        Thread.currentThread().join();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PREFIX.length());
        if (name.endsWith(".php")) name = name.substring(0, name.length() - 4) + ".json";
        byte[] body = read(name);
        if (body == null && name.endsWith(".zip")) body = zip(name.substring(0, name.length() - 4));
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
                    : name.endsWith(".png") ? "image/png" : "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    static byte[] read(String name) throws IOException {
        if (made.containsKey(name)) return made.get(name);
        Path file = ROOT.resolve(name);
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    static byte[] zip(String folder) throws IOException {
        Map<String, byte[]> files = new TreeMap<>();
        Path dir = ROOT.resolve(folder);
        if (Files.isDirectory(dir)) {
            try (Stream<Path> walk = Files.walk(dir)) {
                for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                    files.put(folder + "/" + dir.relativize(p).toString().replace('\\', '/'), Files.readAllBytes(p));
                }
            }
        }
        for (Map.Entry<String, byte[]> e : made.entrySet()) {
            if (e.getKey().startsWith(folder + "/")) files.put(e.getKey(), e.getValue());
        }
        if (files.isEmpty()) return null;
        int cut = folder.lastIndexOf('/') + 1;
        Set<String> dirs = new HashSet<>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                String entry = e.getKey().substring(cut);
                for (int i = entry.indexOf('/'); i > 0; i = entry.indexOf('/', i + 1)) {
                    if (dirs.add(entry.substring(0, i + 1))) zip.putNextEntry(new ZipEntry(entry.substring(0, i + 1)));
                }
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(e.getValue());
            }
        }
        return bytes.toByteArray();
    }

    // 8 kHz, 8-bit mono PCM sine tone
    static byte[] wav(int hertz, int millis) {
        int n = 8 * millis;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 40 * Math.sin(2 * Math.PI * hertz * i / 8000)));
        return b.array();
    }
}
