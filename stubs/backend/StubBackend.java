/*
 * Stand-in for the app's backend, which can't be had here: an HTTP server on this machine that
 * answers each GET path with the file of that path under a data folder, and 404 when there is none.
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class StubBackend {

    private StubBackend() {
    }

    /** Port 0 takes a free port; the server's address tells which. */
    public static HttpServer start(File dataDir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(dataDir, exchange.getRequestURI().getPath());
            if (!"GET".equals(exchange.getRequestMethod()) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
