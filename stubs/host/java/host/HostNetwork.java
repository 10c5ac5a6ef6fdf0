/*
 * Part of the device stand-in (see AppHost): the device's network settings that take the Qiniu
 * SDK to the storage replacement (backend.StubStorage), as a device's proxy and its user-installed
 * certificate would. They are the JVM's: its default ProxySelector sends the storage's hosts to the
 * replacement (others go as before), and its trust store (javax.net.ssl.trustStore, which okhttp's
 * default trust manager reads) holds the trusted certificates it had plus the replacement's. okhttp
 * reads both when a client is built, so they are set once, before the SDK's first client; the
 * proxy's ports, in system properties, follow the replacement started last. Every class loader that
 * loads this class (each Robolectric sandbox) shares these JVM settings.
 */
package host;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import backend.StubStorage;

public class HostNetwork {

    /** The system property of a host's proxy port. */
    private static final String PROXY_PORT = "host.proxy.port.";

    /** The device reaches this storage replacement for Qiniu's hosts from now on. */
    public static synchronized void reach(StubStorage storage) throws IOException, GeneralSecurityException, InterruptedException {
        List<String> hosts = new ArrayList<>(StubStorage.UPLOAD_HOSTS);
        hosts.add(StubStorage.ZONE_HOST);
        for (String host : hosts) {
            System.setProperty(PROXY_PORT + host, String.valueOf(storage.proxyFor(host).getPort()));
        }
        ProxySelector before = ProxySelector.getDefault();
        if (before.getClass().getName().startsWith(HostNetwork.class.getName())) {
            return;
        }
        trust(StubStorage.certificate());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String port = System.getProperty(PROXY_PORT + uri.getHost());
                return port == null ? before.select(uri) : Collections.singletonList(
                        new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(port))));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                before.connectFailed(uri, address, e);
            }
        });
    }

    private static void trust(X509Certificate certificate) throws IOException, GeneralSecurityException {
        TrustManagerFactory system = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        system.init((KeyStore) null);
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        for (X509Certificate ca : ((X509TrustManager) system.getTrustManagers()[0]).getAcceptedIssuers()) {
            store.setCertificateEntry(ca.getSubjectX500Principal().getName(), ca);
        }
        store.setCertificateEntry("storage", certificate);
        File file = File.createTempFile("device-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "device".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "device");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }
}
