/*
 * Stand-in for the app's backend (teacher, account/passport, datiqi, update hosts), which can't be
 * had here. A small HTTP server on 127.0.0.1 that answers each request path from a data folder
 * that the user fills: the body of "POST /api/banner/getData.do" is the file
 * <data>/api/banner/getData.do.json (or <data>/api/banner/getData.do as it is). A path with no
 * file gets 404. Every request is printed. No answer is written into this code. A websocket
 * upgrade (the class websocket) is redirected to StubSocket, which takes it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StubBackend {

    private final File dataDir;
    private final PrintStream log;
    private HttpServer server;
    private StubSocket socket;
    private int socketPort;

    public StubBackend(File dataDir, PrintStream log) {
        this.dataDir = dataDir;
        this.log = log;
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        socket = new StubSocket(dataDir, log);
        socketPort = socket.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            socket.stop();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        log.println("[backend] " + exchange.getRequestMethod() + " " + path
                + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body));
        if ("websocket".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Upgrade"))) {
            exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + socketPort + path);
            exchange.sendResponseHeaders(307, -1);
            exchange.close();
            return;
        }
        File file = answerFile(path);
        byte[] answer = file == null ? new byte[0] : Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(file == null ? 404 : 200, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private File answerFile(String path) {
        String relative = path.replaceAll("^/+", "");
        if (relative.isEmpty()) {
            return null;
        }
        for (File candidate : new File[]{new File(dataDir, relative + ".json"), new File(dataDir, relative)}) {
            if (candidate.isFile()) {
                return candidate;
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    /** java backend.StubBackend <data folder> [port]: serves until stopped. */
    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/backend/data");
        int port = new StubBackend(data, System.out).start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("[backend] serving " + data.getAbsolutePath() + " on 127.0.0.1:" + port);
    }
}
