/*
 * Stand-in for the class websocket server (STConstants.BASEURL_WS), part of the backend stand-in.
 * okhttp's MockWebServer takes the websocket upgrade, which StubBackend hands on to it. Every text
 * frame the app sends is printed, and the frames of <data>/<upgrade path>/<the frame's url>.json
 * (with "/<its data.url>" added where its data names another url) are sent back, one a line, with
 * {now} standing for the current time in ms. No answer is written into this code.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

class StubSocket {

    private final MockWebServer server = new MockWebServer();
    private final File dataDir;
    private final PrintStream log;

    StubSocket(File dataDir, PrintStream log) {
        this.dataDir = dataDir;
        this.log = log;
    }

    /** Starts on 127.0.0.1 on a free port, which it returns. */
    int start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                File folder = new File(dataDir, request.getRequestUrl().encodedPath());
                return new MockResponse().withWebSocketUpgrade(new Answers(folder));
            }
        });
        server.start(InetAddress.getLoopbackAddress(), 0);
        return server.getPort();
    }

    void stop() {
        try {
            server.shutdown();
        } catch (IOException e) {
            log.println("[backend] websocket: " + e);
        }
    }

    private class Answers extends WebSocketListener {
        private final File folder;

        Answers(File folder) {
            this.folder = folder;
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            log.println("[backend] WS " + text);
            JsonObject frame = new JsonParser().parse(text).getAsJsonObject();
            String route = frame.has("url") ? frame.get("url").getAsString() : "";
            JsonElement data = frame.get("data");
            if (data != null && data.isJsonObject() && data.getAsJsonObject().has("url")) {
                String inner = data.getAsJsonObject().get("url").getAsString();
                route += inner.equals(route) ? "" : "/" + inner;
            }
            File file = new File(folder, route + ".json");
            if (!file.isFile()) {
                return;
            }
            try {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty()) {
                        webSocket.send(line.replace("{now}", String.valueOf(System.currentTimeMillis())));
                    }
                }
            } catch (IOException e) {
                log.println("[backend] websocket: " + e);
            }
        }
    }
}
