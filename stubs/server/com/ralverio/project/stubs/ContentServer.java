/*
 * Stand-in for the app's content server (https://content.example), which can't be had here. It
 * serves the files under stubs/content on loopback; in JSON files "{{base}}" becomes this server's
 * address, so the links in them lead back here. start() points the app at it through the
 * content.origin system property. Used by the tests and by the start (see README).
 */
package com.ralverio.project.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class ContentServer {

    private static final File ROOT = new File("stubs/content");
    private static String sBase;

    /** Starts the server once per JVM and returns its address, e.g. http://127.0.0.1:41234. */
    public static synchronized String start() throws IOException {
        if (sBase == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            server.createContext("/", exchange -> {
                File file = new File(ROOT, exchange.getRequestURI().getPath());
                byte[] body;
                int status = 200;
                if (file.isFile() && file.getCanonicalPath().startsWith(ROOT.getCanonicalPath())) {
                    body = Files.readAllBytes(file.toPath());
                    if (file.getName().endsWith(".json")) {
                        body = new String(body, StandardCharsets.UTF_8).replace("{{base}}", base)
                                .getBytes(StandardCharsets.UTF_8);
                        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
                    }
                } else {
                    status = 404;
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
            });
            // requests are served at once, e.g. a download beside the images
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            sBase = base;
        }
        System.setProperty("content.origin", sBase);
        return sBase;
    }
}
