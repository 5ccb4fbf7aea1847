/*
 * Stand-in for the festival's feed and image hosts (the *.example names in the code), which
 * cannot be had: a static HTTP server on this machine's port 80 serving the sample files under
 * stubs/www by their URL path. stubs/hosts resolves the hosts' names here.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class FeedServer {

    private static final File ROOT = new File("stubs/www");

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(ROOT, exchange.getRequestURI().getPath());
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                String name = file.getName();
                exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                        : name.endsWith(".json") ? "application/json; charset=utf-8"
                        : "application/rss+xml; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }
}
