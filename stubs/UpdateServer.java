// Stand-in for the app's update server, which can't be had here: HTTPS on localhost:8443.
// GET /<app>/version_app.php answers the text of stubs/updates/<app>.txt
// ("versionNumber|apk|apkSize|versionCode"), 404 when there is no such file.
// Run from the project's root, after `mvn test-compile` has made target/localhost.p12, the keystore
// that the tests also trust:  java stubs/UpdateServer.java
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServer {
    static final Path KEYSTORE = Path.of("target/localhost.p12");
    static final char[] PASSWORD = "changeit".toCharArray();
    static final Path UPDATES = Path.of("stubs/updates");

    public static void main(String[] args) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 8443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            // "/<app>/version_app.php" splits into "", "<app>", "version_app.php".
            String[] parts = exchange.getRequestURI().getPath().split("/");
            Path file = parts.length == 3 && parts[2].equals("version_app.php") ? UPDATES.resolve(parts[1] + ".txt") : null;
            if (file != null && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        System.out.println("Update server on https://localhost:8443, answers from " + UPDATES);
    }
}
