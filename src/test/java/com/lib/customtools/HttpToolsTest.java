/*
 * Robolectric tests of HttpTools' request helpers against real loopback servers. Each test starts
 * an HTTP or HTTPS server through LoopbackServer, calls one helper, and checks both the returned
 * text and the requests recorded in received. The helpers report failures through a static result
 * flag that reading resets, so every test starts by reading it and the failure tests read it
 * twice. isURLReachable is routed through a local proxy by JVM-wide system properties, which that
 * test clears again.
 */
package com.lib.customtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HttpToolsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /** What the server received: method, path, User-Agent and body of each request. */
    private final List<String> received = new ArrayList<>();
    /**
     * Set by serve or directly by a test, and stopServer closes only the current one, so a test
     * that replaces it must stop the old server first.
     */
    private HttpServer server;

    @Before
    public void clearFlag() {
        // The read clears whatever an earlier test left in the static flag, so each test starts
        // from RESULT_OK.
        HttpTools.getRequestResult();
    }

    @After
    public void stopServer() {
        // stop(0) closes at once without waiting for exchanges in flight; server stays null in
        // tests that never start one.
        if (server != null) server.stop(0);
    }

    /** Records each request, then answers 200 with answer, gzipped when the path ends in .gz. */
    private String serve(boolean https, String answer) throws Exception {
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        HttpHandler handler = exchange -> {
            record(exchange);
            // The path suffix picks the encoding, so one handler serves both plain and gzip tests:
            // /get.gz and /a.gz come back compressed with Content-Encoding gzip, and every other
            // path comes back raw.
            if (exchange.getRequestURI().getPath().endsWith(".gz")) {
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
                LoopbackServer.reply(exchange, 200, gzip(body));
            } else {
                LoopbackServer.reply(exchange, 200, body);
            }
        };
        // Both kinds bind a free port, so the base URL has to come from LoopbackServer.url rather
        // than a constant.
        server = https ? LoopbackServer.https(0, handler) : LoopbackServer.http(handler);
        return LoopbackServer.url(server);
    }

    private void record(HttpExchange exchange) throws IOException {
        // One line per request, e.g. "POST /post Java/<java.version> name=John%20Smith&id=7". A
        // missing User-Agent shows as "null", and a GET without a body leaves a trailing space, as
        // in "GET /get.gz Tester/1.0 ".
        received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                + exchange.getRequestHeaders().getFirst("User-Agent") + " "
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream before toByteArray, which writes the gzip
        // trailer; reading out earlier would give a truncated stream.
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(data);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form() {
        // A LinkedHashMap keeps insertion order, so the encoded form is always name, then id, and
        // can be compared as one string.
        Map<String, String> parameters = new LinkedHashMap<>();
        // The space in this value checks that it is encoded as %20, not as the "+" that
        // URLEncoder's form encoding produces.
        parameters.put("name", "John Smith");
        parameters.put("id", "7");
        return parameters;
    }

    private static String text(InputStream stream) throws IOException {
        // The stream helpers return an open stream that the caller has to close; this reads it to
        // the end and then closes it.
        try (InputStream in = stream) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void httpPostSendsTheEncodedFormAndReturnsTheAnswer() throws Exception {
        String url = serve(false, "ok");

        // Passing an unmodifiable map also checks that the helper never writes into the caller's
        // parameters.
        assertEquals("ok", HttpTools.get_http_post_response(context, url + "/post", Collections.unmodifiableMap(form())));
        // The plain HTTP post sets no User-Agent of its own, so the JDK default "Java/" plus
        // java.version reaches the server.
        assertEquals("POST /post Java/" + System.getProperty("java.version") + " name=John%20Smith&id=7", received.get(0));
    }

    @Test
    public void httpsPostInflatesGzipAndDecodesWindows1251() throws Exception {
        String url = serve(true, "line 1\nline 2");

        // The .gz path makes the server compress the answer, so the helper must inflate it, and
        // the newline must survive the read.
        assertEquals("line 1\nline 2", HttpTools.get_https_post_response(context, url + "/a.gz", form()));
        // The first server is stopped by hand because the next line replaces server, and
        // stopServer only sees the last one.
        server.stop(0);

        // The server sends raw windows-1251 bytes without any charset header, so only the "cp1251"
        // argument tells the helper how to decode them.
        byte[] cyrillic = "Привет".getBytes(Charset.forName("windows-1251"));
        server = LoopbackServer.https(0, exchange -> LoopbackServer.reply(exchange, 200, cyrillic));
        assertEquals("Привет", HttpTools.get_https_post_response(context, LoopbackServer.url(server), form(), "cp1251"));
    }

    @Test
    public void httpsPostReturnsTheErrorBodyOfA500() throws Exception {
        server = LoopbackServer.https(0, exchange -> LoopbackServer.reply(exchange, 500, "broken".getBytes(StandardCharsets.UTF_8)));

        // The body of a 500 comes back as the answer just as a 200's would, so the returned text
        // alone does not show the status.
        assertEquals("broken", HttpTools.get_https_post_response(context, LoopbackServer.url(server), form()));
    }

    @Test
    public void failedHttpsPostReturnsEmptyAndTheFlagIsReadOnce() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket leaves a port that nothing listens on, so the
        // connection is refused at once instead of waiting out a timeout.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }

        assertEquals("", HttpTools.get_https_post_response(context, "https://localhost:" + closedPort, form()));
        // A refused connection is also reported as TIMOUT_EXCEPTION, and the helper returns an
        // empty string.
        assertEquals(HttpTools.TIMOUT_EXCEPTION, HttpTools.getRequestResult());
        // The second read returns RESULT_OK, which shows that the first read reset the flag.
        assertEquals(HttpTools.RESULT_OK, HttpTools.getRequestResult());
    }

    @Test
    public void httpsPost1SendsTheAppUserAgent() throws Exception {
        String url = serve(true, "ok");

        // The last argument is null here; this variant sends the same encoded form, but with
        // WebApi's app User-Agent instead of the JDK's.
        assertEquals("ok", HttpTools.get_https_post_response1(context, url + "/post", form(), null));
        assertEquals("POST /post " + WebApi.getUserAgent(context) + " name=John%20Smith&id=7", received.get(0));
    }

    @Test
    public void httpGetReturnsTextOrStream() throws Exception {
        String url = serve(false, "hello");

        assertEquals("hello", HttpTools.HttpGetRequest(url + "/get"));
        // The stream variant returns the raw body, read here by text.
        assertEquals("hello", text(HttpTools.HttpGetRequest2(url + "/get")));
    }

    @Test
    public void httpsGetSendsUserAgentInflatesGzipOrReturnsStream() throws Exception {
        String url = serve(true, "hello");

        // The caller's User-Agent reaches the server, and the .gz answer comes back inflated; the
        // GET has no body, hence the trailing space in the record.
        assertEquals("hello", HttpTools.HttpsGetRequest(url + "/get.gz", "Tester/1.0"));
        assertEquals("GET /get.gz Tester/1.0 ", received.get(0));
        // Only the text variant is tried against gzip; the stream variant gets a plain path.
        assertEquals("hello", text(HttpTools.HttpsGetRequest2(url + "/get")));
    }

    @Test
    public void okHttpsPostSendsTheFormAndRefusesCleartext() throws Exception {
        String url = serve(true, "ok");

        assertEquals("ok", HttpTools.getOkHttpsPostRequest(url + "/post", form()));
        // Only the tail of the record is checked, since the User-Agent this helper sends is not
        // pinned here.
        assertTrue(received.get(0), received.get(0).endsWith(" name=John%20Smith&id=7"));

        assertEquals("", HttpTools.getOkHttpsPostRequest(url.replace("https:", "http:") + "/post", form()));
        assertEquals(HttpTools.TIMOUT_EXCEPTION, HttpTools.getRequestResult());
        assertEquals(1, received.size());
    }

    @Test
    public void buildPostParametersEncodesByType() throws Exception {
        Map<String, String> parameters = form();
        // Map values are percent-encoded with %20 for spaces, and the pairs are joined with & in
        // map order.
        assertEquals("name=John%20Smith&id=7", HttpTools.buildPostParameters(parameters));
        assertEquals(form(), parameters);
        // A String goes through unchanged, a JSONObject becomes its JSON text, and any other type
        // such as an Integer gives null.
        assertEquals("a=b", HttpTools.buildPostParameters("a=b"));
        assertEquals("{\"a\":1}", HttpTools.buildPostParameters(new JSONObject().put("a", 1)));
        assertNull(HttpTools.buildPostParameters(7));
    }

    @Test
    public void urlReachableOnlyWithNetworkAndA200() throws Exception {
        // The probe's fixed URL goes through an HTTP proxy on loopback, so the test never leaves this machine.
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
            // The thread accepts a single connection, records its request line and answers 200
            // with no body, so only one probe per test can be answered.
            Thread answer = new Thread(() -> {
                try (Socket client = proxy.accept()) {
                    received.add(new BufferedReader(new InputStreamReader(client.getInputStream())).readLine());
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    received.add(e.toString());
                }
            });
            answer.start();
            ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
            // The current network is saved so it can be restored after the no-network case.
            NetworkInfo network = connectivityManager.getActiveNetworkInfo();

            // With no active network, isURLReachable must return false before opening any
            // connection, which received staying empty confirms.
            shadowOf(connectivityManager).setActiveNetworkInfo(null);
            assertFalse(HttpTools.isURLReachable(context));
            assertTrue(received.isEmpty());

            shadowOf(connectivityManager).setActiveNetworkInfo(network);
            assertTrue(HttpTools.isURLReachable(context));
            // join waits up to 10 s for the proxy thread, so received is complete before the final
            // check.
            answer.join(10000);
            assertEquals(List.of("GET http://google.com HTTP/1.1"), received);
        } finally {
            // The proxy properties are JVM-wide, so they are cleared even when an assertion fails;
            // otherwise later requests in the same JVM would go to a closed socket.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
