// Stand-in for the app's report server: on loopback, keeps what is POSTed to /greet/preach and answers any GET (the IP lookup) with the caller's address.
package report;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReportServer implements AutoCloseable {
    /** One received report: its query string (may be null) and body. */
    public static final class Post {
        public final String query;
        public final String body;

        Post(String query, String body) {
            this.query = query;
            this.body = body;
        }
    }

    public final List<Post> posts = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    /** Starts on a free loopback port. */
    public ReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String reply;
        int status = 200;
        if ("POST".equals(method) && "/greet/preach".equals(exchange.getRequestURI().getPath())) {
            try (InputStream in = exchange.getRequestBody()) {
                posts.add(new Post(exchange.getRequestURI().getRawQuery(), new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
            reply = "{}";
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if ("GET".equals(method)) {
            reply = exchange.getRemoteAddress().getAddress().getHostAddress();
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
        } else {
            status = 404;
            reply = "";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
