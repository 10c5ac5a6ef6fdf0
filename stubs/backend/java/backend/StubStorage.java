/*
 * Replacement of Qiniu's storage (its zone query host and upload hosts), which can't be had here:
 * what com.qiniu:qiniu-android-sdk 7.3.15 calls, served on 127.0.0.1 to a device that has it as
 * its proxy for those hosts (host.HostNetwork). Two okhttp MockWebServers: one takes the tunnel
 * (CONNECT) of the https zone query and answers it under a key and self-signed certificate for
 * the zone host, made with the JDK's keytool once for the process; the other takes the uploads,
 * sent over http. The zone query (GET /v2/query?ak=&bucket=) is answered with the upload hosts;
 * a form upload (multipart token, key, file) or a resumable one (mkblk, bput in chunks of a
 * 4 MiB block, then mkfile with the blocks' ctx) is kept as <data>/storage/<key> and answered
 * with its key and hash (Qiniu's etag of the file). A token whose put policy names no bucket (no
 * scope) gets 401 {"error":...}. No signature is checked: the secret key isn't here. Blocks not
 * yet joined into a file are kept in memory. Every request is printed.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public class StubStorage {

    /** The host the SDK asks for a bucket's zone, and the upload hosts the zone answer names. */
    public static final String ZONE_HOST = "uc.qbox.me";
    public static final List<String> UPLOAD_HOSTS = Arrays.asList("upload.qiniup.com", "up.qiniup.com");
    private static final int BLOCK = 4 << 20;
    private static final char[] PASSWORD = "storage".toCharArray();
    /**
     * The file of the zone host's key and certificate, made once for the process, so that a device
     * that trusts it keeps trusting it: a JVM setting, which every class loader that loads this
     * class (each Robolectric sandbox) shares.
     */
    private static final String IDENTITY = "backend.storage.identity";
    /** MockWebServer's own line for each request, which the printed requests say already. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer zone = new MockWebServer();
    private final MockWebServer upload = new MockWebServer();
    private final File dataDir;
    private final PrintStream log;
    /** The blocks being uploaded, by the ctx last answered for each. */
    private final Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<>();

    public StubStorage(File dataDir, PrintStream log) {
        this.dataDir = dataDir;
        this.log = log;
    }

    /** Starts both servers on 127.0.0.1, on free ports. */
    public void start() throws IOException, GeneralSecurityException, InterruptedException {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(identity(), PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        zone.useHttps(tls.getSocketFactory(), true);
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }

            @Override
            public MockResponse peek() {
                // a proxy's tunnel turns to TLS once the CONNECT is answered
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        };
        zone.setDispatcher(dispatcher);
        upload.setDispatcher(dispatcher);
        SERVER_LOG.setLevel(Level.WARNING);
        zone.start(InetAddress.getLoopbackAddress(), 0);
        upload.start(InetAddress.getLoopbackAddress(), 0);
    }

    public void stop() throws IOException {
        zone.shutdown();
        upload.shutdown();
    }

    /** Where a device's proxy for the host is: this storage for its hosts, else null. */
    public InetSocketAddress proxyFor(String host) {
        MockWebServer server = ZONE_HOST.equals(host) ? zone : UPLOAD_HOSTS.contains(host) ? upload : null;
        return server == null ? null : new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getPort());
    }

    /** The zone host's self-signed certificate, which a device is to trust. */
    public static X509Certificate certificate() throws IOException, GeneralSecurityException, InterruptedException {
        return (X509Certificate) identity().getCertificate(ZONE_HOST);
    }

    private static synchronized KeyStore identity() throws IOException, GeneralSecurityException, InterruptedException {
        if (System.getProperty(IDENTITY) == null) {
            File file = File.createTempFile("storage", ".p12");
            file.delete();
            file.deleteOnExit();
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD), "-alias", ZONE_HOST,
                    "-keyalg", "EC", "-dname", "CN=" + ZONE_HOST, "-ext", "san=dns:" + ZONE_HOST)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
            System.setProperty(IDENTITY, file.getPath());
        }
        KeyStore identity = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty(IDENTITY))) {
            identity.load(in, PASSWORD);
        }
        return identity;
    }

    private MockResponse handle(RecordedRequest request) {
        byte[] body = request.getBody().readByteArray();
        String target = request.getRequestLine().split(" ")[1];
        if ("CONNECT".equals(request.getMethod())) {
            log.println("[storage] CONNECT " + target);
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        // through a proxy a plain request names its URL whole; a tunnelled one, the zone host's, its path
        URI uri = URI.create(target);
        String path = uri.getRawPath();
        log.println("[storage] " + request.getMethod() + " " + (uri.getHost() != null ? target : "https://" + ZONE_HOST + target)
                + (body.length == 0 ? "" : " (" + body.length + " bytes)"));
        try {
            if (path.equals("/v2/query")) {
                String bucket = query(uri, "bucket");
                return bucket == null || bucket.isEmpty() ? error(401, "no bucket") : zoneAnswer();
            }
            if (path.equals("/")) {
                Map<String, String> parts = parts(request.getHeader("Content-Type"), body);
                if (bucket(parts.get("token")) == null) {
                    return error(401, "bad token: its put policy names no bucket");
                }
                return store(parts.get("key"), parts.get("file").getBytes(StandardCharsets.ISO_8859_1));
            }
            if (bucket(request.getHeader("Authorization").replaceFirst("^UpToken ", "")) == null) {
                return error(401, "bad token: its put policy names no bucket");
            }
            String[] steps = path.substring(1).split("/");
            switch (steps[0]) {
                case "mkblk":
                    return chunk(new ByteArrayOutputStream(Integer.parseInt(steps[1])), body);
                case "bput":
                    return chunk(blocks.remove(steps[1]), body);
                case "mkfile": {
                    ByteArrayOutputStream file = new ByteArrayOutputStream();
                    for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                        file.write(blocks.remove(ctx).toByteArray());
                    }
                    // /mkfile/<size>/mimeType/…/fname/…/key/<base64 key>: named values after the size
                    String key = null;
                    for (int i = 2; i + 1 < steps.length; i += 2) {
                        key = steps[i].equals("key") ? new String(Base64.getUrlDecoder().decode(steps[i + 1]), StandardCharsets.UTF_8) : key;
                    }
                    return store(key, file.toByteArray());
                }
                default:
                    return error(404, "no such call " + path);
            }
        } catch (RuntimeException | IOException e) {
            return error(400, String.valueOf(e));
        }
    }

    private static String query(URI uri, String name) {
        for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** The bucket a token's put policy names (its scope, before any ":key"), or null. */
    private static String bucket(String token) {
        String[] fields = token == null ? new String[0] : token.split(":");
        if (fields.length != 3) {
            return null;
        }
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(fields[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        String scope = policy.has("scope") ? policy.get("scope").getAsString().split(":")[0] : "";
        return scope.isEmpty() ? null : scope;
    }

    /** The zone: every kind of upload host the SDK reads, each with its main hosts. */
    private MockResponse zoneAnswer() {
        JsonObject up = new JsonObject();
        for (String kind : new String[] {"acc", "src", "old_acc", "old_src"}) {
            JsonArray main = new JsonArray();
            UPLOAD_HOSTS.forEach(main::add);
            JsonObject hosts = new JsonObject();
            hosts.add("main", main);
            up.add(kind, hosts);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ttl", 86400);
        answer.add("up", up);
        return json(200, answer);
    }

    /** Takes a chunk onto its block and answers the block's new ctx and the chunk's crc32. */
    private MockResponse chunk(ByteArrayOutputStream block, byte[] body) throws IOException {
        block.write(body);
        String ctx = UUID.randomUUID().toString();
        blocks.put(ctx, block);
        CRC32 crc = new CRC32();
        crc.update(body);
        JsonObject answer = new JsonObject();
        answer.addProperty("ctx", ctx);
        answer.addProperty("crc32", crc.getValue());
        answer.addProperty("offset", block.size());
        return json(200, answer);
    }

    /** Keeps the file under its key (its hash when it has none) and answers both. */
    private MockResponse store(String key, byte[] data) throws IOException {
        String hash = etag(data);
        File file = new File(dataDir, "storage/" + (key == null ? hash : key));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        log.println("[storage] stored " + file.getPath() + " (" + data.length + " bytes)");
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key == null ? hash : key);
        answer.addProperty("hash", hash);
        return json(200, answer);
    }

    /** Qiniu's etag: the SHA-1 of the data (0x16), or of its 4 MiB blocks' SHA-1s (0x96), URL-safe base64. */
    private static String etag(byte[] data) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digest;
            byte prefix = 0x16;
            if (data.length <= BLOCK) {
                digest = sha1.digest(data);
            } else {
                prefix = (byte) 0x96;
                for (int at = 0; at < data.length; at += BLOCK) {
                    sha1.update(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, at, Math.min(at + BLOCK, data.length))));
                }
                digest = sha1.digest();
            }
            byte[] etag = new byte[digest.length + 1];
            etag[0] = prefix;
            System.arraycopy(digest, 0, etag, 1, digest.length);
            return Base64.getUrlEncoder().encodeToString(etag);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parts of a multipart/form-data body by name, each as its bytes in ISO-8859-1 text. */
    private static Map<String, String> parts(String contentType, byte[] body) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        Map<String, String> parts = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headersEnd < 0 ? "" : part.substring(0, headersEnd));
            if (name.find()) {
                // less the line break before the next boundary
                parts.put(name.group(1), part.substring(headersEnd + 4, part.length() - 2));
            }
        }
        return parts;
    }

    private MockResponse error(int status, String message) {
        log.println("[storage] answered " + status + ": " + message);
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return json(status, answer);
    }

    private static MockResponse json(int status, JsonObject answer) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(answer.toString());
    }
}
