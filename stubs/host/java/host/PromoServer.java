// Stand-in for the promo list's web server: a small HTTP server on 127.0.0.1 serving a folder.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers a POST to the list's path with the folder's promo.json and a GET of /&lt;name&gt; with
 * the folder's file of that name (the icons); anything else is 404.
 */
final class PromoServer {

    private final HttpServer server;
    private final AtomicInteger posts = new AtomicInteger();

    /** Starts serving the folder at the address of the list (e.g. http://127.0.0.1:18089/promo). */
    PromoServer(File folder, String listUrl) {
        URI list = URI.create(listUrl);
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", list.getPort()), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", exchange -> {
            try (exchange) {
                String path = exchange.getRequestURI().getPath();
                File file = null;
                String type = "application/octet-stream";
                if (exchange.getRequestMethod().equals("POST") && path.equals(list.getPath())) {
                    exchange.getRequestBody().readAllBytes();
                    posts.incrementAndGet();
                    file = new File(folder, "promo.json");
                    type = "application/json";
                } else if (exchange.getRequestMethod().equals("GET") && path.lastIndexOf('/') == 0) {
                    file = new File(folder, path.substring(1));
                    String probed = Files.probeContentType(file.toPath());
                    type = probed != null ? probed : type;
                }
                send(exchange, file, type);
            }
        });
        server.start();
    }

    private static void send(HttpExchange exchange, File file, String type) throws IOException {
        if (file == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The POST requests answered so far. */
    int posts() {
        return posts.get();
    }

    void stop() {
        server.stop(0);
    }
}
