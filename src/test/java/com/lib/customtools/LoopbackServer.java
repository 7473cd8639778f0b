/*
 * Starts com.sun.net.httpserver servers bound to localhost and gives back their base URLs for the
 * tests. Both kinds register one handler on the root context, so every path reaches it, and they
 * are already running on return. Callers own the servers and must stop them. reply writes a whole
 * response and closes the exchange, so each handler calls it once per request.
 */
package com.lib.customtools;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTP and HTTPS servers on localhost for the tests. HTTPS serves the build's keystore, which is
 * also the tests' trust store (javax.net.ssl.trustStore), so the default trust managers accept it.
 */
public final class LoopbackServer {

    /** On a free port. */
    public static HttpServer http(HttpHandler handler) throws IOException {
        // Port 0 lets the OS pick a free port; url reads the real one back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        return start(server, handler);
    }

    /** Port 0 picks a free one. */
    public static HttpsServer https(int port, HttpHandler handler) throws Exception {
        // Both javax.net.ssl.trustStore properties must be set; a missing one ends in a
        // NullPointerException here or at the FileInputStream below.
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // One password unlocks both the keystore and its private key, so the two must match.
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source take the JDK defaults; only the key
        // managers are specific to this server.
        ssl.init(keyManagers.getKeyManagers(), null, null);
        // A fixed port is used when given, as CheckUpdatesWorkerTest does to match the port of the
        // update_server URL.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return start(server, handler);
    }

    public static String url(HttpServer server) {
        String scheme = server instanceof HttpsServer ? "https" : "http";
        return scheme + "://localhost:" + server.getAddress().getPort();
    }

    public static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        // An empty body passes a length of 0, which this API takes as chunked encoding, not as "no
        // body" (that would be -1).
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        // close ends the exchange and its streams; without it the client could keep waiting on the
        // connection.
        exchange.close();
    }

    private static <T extends HttpServer> T start(T server, HttpHandler handler) {
        server.createContext("/", handler);
        server.start();
        return server;
    }
}
