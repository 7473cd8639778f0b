/*
 * Sends HTTP and HTTPS requests over HttpURLConnection, HttpsURLConnection and OkHttp, and returns
 * each response as a String or a raw InputStream. The POST helpers turn a parameter map into a
 * form body through buildPostParameters. They then write it through makeRequest or
 * makeHttpsRequest, or build the connection inline, and read the answer with optional gzip or
 * deflate decoding. Failures are logged and mostly turned into an empty string. The HTTPS POST
 * helpers and the OkHttp helper also set the shared static requstResult flag, which callers read
 * and clear with getRequestResult after the call.
 */
package com.lib.customtools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.lib.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpTools {
    private static final String Tag = "HttpTools";
    public static final int RESULT_OK = 0;
    public static final int TIMOUT_EXCEPTION = 1;
    /**
     * Shared by every thread that calls the POST helpers. A failure in get_https_post_response,
     * get_https_post_response1 or getOkHttpsPostRequest sets it to TIMOUT_EXCEPTION, and only
     * getRequestResult sets it back. A failure therefore stays visible until it is read, even
     * after later successful requests.
     */
    public static int requstResult = RESULT_OK;

    /**
     * Posts the map as a form body over plain HttpURLConnection and joins the response lines. Any
     * exception is logged and yields an empty string. Unlike the HTTPS variants, this method
     * leaves requstResult untouched.
     */
    public static String get_http_post_response(Context context,String url, Map<String, String> parameters) {
        HttpURLConnection conn=null;
        String server_answer="";
        String postParameters=buildPostParameters(parameters);
        try {
            // makeRequest has already written and closed the body when it returns, so the response
            // can be read right away.
            conn = (HttpURLConnection) makeRequest("POST", url, null, "application/x-www-form-urlencoded", postParameters);
            StringBuilder builder = new StringBuilder();
            InputStream is = new BufferedInputStream(conn.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            // readLine strips line terminators, so a multi-line answer comes back as one line with
            // its lines run together.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            is.close();
            server_answer = builder.toString();
        }catch (IOException e) {
            Logger.e(Tag,"",e,true);
        } catch (Exception e) {
            Logger.e(Tag,"",e,true);
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return server_answer;
    }


    /**
     * Turns the content into a request body. A String, JSONObject or JSONArray becomes its
     * toString text, a Map becomes a URL-encoded query string, and anything else, null included,
     * yields null. Example: the map {name=a b, id=7} gives "name=a%20b&id=7", with the pairs in
     * the map's iteration order.
     */
    public static String buildPostParameters(Object content) {
        String output=null;
        if ((content instanceof String) ||
                (content instanceof JSONObject) ||
                (content instanceof JSONArray) ) {
            output = content.toString();
        } else if (content instanceof Map) {
            Uri.Builder builder = new Uri.Builder();
            Map hashmap = (Map) content;

            if (hashmap != null) {
                // Entries are read in the map's order; the caller's map stays as passed
                Iterator entries = hashmap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    // Keys and values go through toString, so a null key or value throws
                    // NullPointerException. Uri.Builder percent-encodes both.
                    builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
                }
                // getEncodedQuery returns the joined pairs without a leading question mark.
                output = builder.build().getEncodedQuery();
            }

        }
        return output;
    }

    /**
     * Opens the connection, sets the method and headers, and writes postParameters as UTF-8 before
     * returning; the caller reads the response and disconnects. postParameters must be non-null,
     * since Writer.write throws NullPointerException on null.
     */
    public static URLConnection makeRequest(String method, String apiUrl, String AuthToken, String contentType, String postParameters) throws IOException {
        URL url=new URL(apiUrl);
        HttpURLConnection conn;

        conn = (HttpURLConnection) url.openConnection();

        conn.setDoInput(true);
        // Only non-GET requests enable output, and this flag has to be set before getOutputStream
        // is called.
        conn.setDoOutput(!method.equals("GET"));
        conn.setRequestMethod(method);
        conn.setRequestProperty("Authorization", "Bearer " + AuthToken);
        conn.setRequestProperty("Content-Type", contentType);

        // Obtaining the output stream opens the connection, so the later connect() call has no
        // further effect. Closing the writer flushes and finishes the body.
        OutputStream os = new BufferedOutputStream(conn.getOutputStream());
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
        writer.write(postParameters);
        writer.flush();
        writer.close();
        os.close();
        conn.connect();

        return conn;
    }

    /**
     * Read-and-clear: returns the flag left by the last failed request and resets it to RESULT_OK.
     * After one failure, two calls in a row give TIMOUT_EXCEPTION and then RESULT_OK.
     */
    public static int getRequestResult() {
        int result=requstResult;
        requstResult=RESULT_OK;
        return result;
    }

    /**
     * Delegates to the four-argument version with a null windowsEncoding, so the body is decoded
     * as UTF-8.
     */
    public static String get_https_post_response(Context context,String url, Map<String, String> parameters){
        return get_https_post_response(context,url,parameters,null);
    }

    /**
     * POST path built on makeHttpsRequest, which adds the TLS context and the Accept-Language
     * header. Any failure, including a failed body write signalled by a null connection, sets
     * requstResult to TIMOUT_EXCEPTION and returns an empty string.
     */
    public static String get_https_post_response1(Context context,String url, Map<String, String> parameters, String windowsEncoding){
        Logger.d(Tag,"Start url connection in thread: " + Thread.currentThread().getName() + "\n script: " + url+"\n Number of threads: "+Thread.activeCount(), false);
        HttpsURLConnection conn = null;
        String server_answer = "";
        String postParameters = buildPostParameters(parameters);

        try {
            conn = (HttpsURLConnection) makeHttpsRequest("POST", url, null, "application/x-www-form-urlencoded", postParameters, WebApi.getUserAgent(context));

            // makeHttpsRequest returns null when writing the body failed; the answer then stays
            // empty and the failure flag is set.
            if (conn!=null){
                try {
                    // Content-Encoding picks the decoder. A gzip or deflate stream is wrapped so
                    // the text is read already decompressed, and any other value, or none, reads
                    // the bytes as they are.
                    String encoding = conn.getContentEncoding();
                    InputStream is;
                    if ("gzip".equalsIgnoreCase(encoding)) {
                        is = new GZIPInputStream(conn.getInputStream());
                    } else if ("deflate".equalsIgnoreCase(encoding)) {
                        is = new InflaterInputStream(conn.getInputStream());
                    } else {
                        is = new BufferedInputStream(conn.getInputStream());
                    }

                    StringBuilder builder = new StringBuilder();
                    // Any non-null windowsEncoding selects windows-1251, whatever its value. The
                    // default branch joins lines without separators and uses the platform charset,
                    // while the windows-1251 branch reads char by char and keeps line breaks.
                    if (windowsEncoding==null){
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                    }else {
                        InputStreamReader reader = new InputStreamReader(is, "windows-1251");
                        int c;
                        while ((c = reader.read()) != -1) {
                            builder.append((char) c);
                        }
                    }
                    is.close();
                    server_answer = builder.toString();
                } catch (IOException e) {
                    // A status of 400 or above makes getInputStream throw, so HTTP errors land
                    // here and are flagged the same way as a timeout.
                    Logger.w(Tag,"IOException: ",e, true);
                    requstResult = TIMOUT_EXCEPTION;
                }
            } else {
                requstResult = TIMOUT_EXCEPTION;
            }
        } catch (Exception e) {
            Logger.w(Tag,"Exception: ",e, true);
            requstResult = TIMOUT_EXCEPTION;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        Logger.d(Tag,"Server answer: "+server_answer, false);
        return server_answer;
    }


    /**
     * Returns the connection with the body already written, or null, disconnected, if writing
     * fails. The caller reads the response and disconnects.
     */
    public static URLConnection makeHttpsRequest(String method, String apiUrl, String AuthToken, String contentType, String postParameters, String userAgent) throws IOException {
        URL url=new URL(apiUrl);
        HttpsURLConnection conn;

        conn = (HttpsURLConnection) url.openConnection();

        conn.setDoInput(true);

        conn.setDoOutput(!method.equals("GET"));
        conn.setRequestMethod(method);

        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // get_trust_manager supplies the platform's default trust managers; if it returns
            // null, SSLContext.init falls back to the installed providers' defaults. When setting
            // up the context fails, the exception is logged and the connection keeps its default
            // socket factory.
            sslContext.init(null, get_trust_manager(), new SecureRandom());
            conn.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            Logger.e(Tag,"",e,false);
        } catch (KeyManagementException e) {
            Logger.e(Tag,"",e,false);
        }

        // 7-second limits apply to connecting and to each read. A connect timeout shows up in the
        // body write below, where it is caught and yields null.
        conn.setConnectTimeout(7000);
        conn.setReadTimeout(7000);
        conn.setRequestProperty("Content-Type", contentType);
        conn.setRequestProperty("User-Agent", userAgent);

        Logger.d(Tag,"User-Agent (set): "+conn.getRequestProperty("User-Agent"), false);

        // Because gzip and deflate are requested explicitly, the platform does not decompress
        // transparently, so the caller decodes the body based on Content-Encoding.
        conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
        conn.setRequestProperty("Accept-Language", "ru,en;q=0.9,en-US;q=0.8");

        OutputStream os = null;
        BufferedWriter writer = null;

        try {
            os = new BufferedOutputStream(conn.getOutputStream());
            writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(postParameters);
            writer.flush();
        } catch (UnknownHostException e) {
            Logger.e(Tag, "No internet / DNS failed: " + apiUrl, e, true);
            conn.disconnect();
            return null;
        } catch (IOException e) {
            Logger.e(Tag, "IO error during request write: " + apiUrl, e, true);
            conn.disconnect();
            return null;
        } finally {
            // The writer and the stream are closed on every path. Close errors are ignored because
            // the try block has already decided the outcome.
            try {
                if (writer != null) writer.close();
            } catch (IOException ignored) {}
            try {
                if (os != null) os.close();
            } catch (IOException ignored) {}
        }

        return conn;
    }


    /**
     * Main POST path: builds the connection inline with 7-second timeouts, writes the form as
     * UTF-8, checks the status code, and reads and decodes the normal or the error body.
     * Exceptions set requstResult to TIMOUT_EXCEPTION and leave an empty answer. An HTTP error
     * status is only logged, so its error body is returned as the answer without touching
     * requstResult.
     */
    public static String get_https_post_response(Context context,String url, Map<String, String> parameters, String windowsEncoding) {
        Logger.d(Tag, "Start request: " + url + " Thread: " + Thread.currentThread().getName(), false);
        HttpsURLConnection conn = null;
        String server_answer = "";

        try {
            // Built inside the try, so an exception while preparing or writing the body is flagged
            // like any other failure.
            String postParameters = buildPostParameters(parameters);

            URL url_addr = new URL(url);
            conn = (HttpsURLConnection) url_addr.openConnection();

            conn.setRequestMethod("POST");
            conn.setConnectTimeout(7000);
            conn.setReadTimeout(7000);
            conn.setDoOutput(true);
            conn.setDoInput(true);

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("User-Agent", WebApi.getUserAgent(context));
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");

            // try-with-resources closes the writer, and with it the connection's output stream,
            // before the status is requested.
            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8))) {
                writer.write(postParameters);
                writer.flush();
            }

            int code = conn.getResponseCode();
            // Only a 2xx status reads the input stream; any other status reads the error stream,
            // because getInputStream throws for 4xx and 5xx. Example: a 404 logs "HTTP error code:
            // 404" and returns the server's error page text.
            InputStream is = (code >= 200 && code < 300) ? conn.getInputStream() : conn.getErrorStream();
            if (code < 200 || code >= 300) {
                Logger.e(Tag, "HTTP error code: " + code, true);
            }
            // getErrorStream can be null when there is no error body to read. The method then
            // returns an empty string, and the finally block still disconnects.
            if (is == null) return "";

            String encoding = conn.getContentEncoding();
            if ("gzip".equalsIgnoreCase(encoding)) {
                is = new GZIPInputStream(is);
            } else if ("deflate".equalsIgnoreCase(encoding)) {
                is = new InflaterInputStream(is);
            }

            // Any non-null windowsEncoding means windows-1251; otherwise the text is decoded as
            // UTF-8.
            Charset charset = (windowsEncoding == null)
                    ? StandardCharsets.UTF_8
                    : Charset.forName("windows-1251");

            StringBuilder builder = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset))) {
                // Reading in 4096-char blocks keeps line breaks, unlike the readLine loops
                // elsewhere in this class.
                char[] buffer = new char[4096];
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    builder.append(buffer, 0, n);
                }
            }

            server_answer = builder.toString();
            Logger.d(Tag, "Server answer: " + server_answer, false);
        } catch (UnknownHostException e) {
            Logger.e(Tag, "DNS error: " + url, e, true);
            requstResult = TIMOUT_EXCEPTION;
        } catch (SocketTimeoutException e) {
            Logger.e(Tag, "Timeout: " + url, e, true);
            requstResult = TIMOUT_EXCEPTION;
        } catch (Exception e) {
            Logger.e(Tag, "Error: " + url, e, true);
            requstResult = TIMOUT_EXCEPTION;
        } finally {
            if (conn != null) conn.disconnect();
        }

        return server_answer;
    }


    /**
     * Plain GET with 10-second timeouts. Returns the response lines joined without separators, or
     * an empty string after logging any failure, and does not change requstResult.
     */
    public static String HttpGetRequest(String url) {
        String answ="";
        URL url_addr;
        BufferedReader reader = null;
        try {
            url_addr = new URL(url);
            HttpURLConnection con = (HttpURLConnection) url_addr.openConnection();
            con.setReadTimeout(10000);
            con.setConnectTimeout(10000);
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.connect();
            reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            // The reader is closed here and again in finally; a second close of a BufferedReader
            // has no effect.
            reader.close();
            answ=buffer.toString();
        }catch (Exception e) {
          Logger.e(Tag,"",e,false);
        }finally {
            if (reader!=null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.e(Tag,"",e,false);
                }
            }
        }
        return answ;
    }

    /**
     * Returns the response stream unread, and the caller must close it. Returns null on an
     * IOException, which includes a status of 400 or above, since getInputStream throws then.
     */
    public static InputStream HttpGetRequest2(String url) {
        URL url_addr;
        try {
            url_addr = new URL(url);
            HttpURLConnection con = (HttpURLConnection) url_addr.openConnection();
            con.setReadTimeout(10000);
            con.setConnectTimeout(10000);
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.connect();
            return con.getInputStream();
        } catch (IOException e) {
            Logger.e("HTTPGet", "IOException", e, true);
        }
        return null;
    }

    /**
     * GET over HTTPS with the default trust managers, 10-second timeouts and the given User-Agent.
     * It decompresses gzip or deflate according to Content-Encoding and joins the lines without
     * separators. Any failure is logged and returns an empty string without setting requstResult.
     */
    public static String HttpsGetRequest(String url, String userAgent) {
        String answ="";
        URL url_addr;
        HttpsURLConnection con;
        BufferedReader reader = null;
        try {
            url_addr = new URL(url);
            con = (HttpsURLConnection) url_addr.openConnection();
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, get_trust_manager(),new SecureRandom());
                con.setSSLSocketFactory(sslContext.getSocketFactory());
            }catch (NoSuchAlgorithmException e) {
                Logger.e(Tag,"",e,false);
            } catch (KeyManagementException e) {
                Logger.e(Tag,"",e,false);
            }
            con.setReadTimeout(10000);
            con.setConnectTimeout(10000);
            con.setRequestMethod("GET");
            con.setRequestProperty("User-Agent", userAgent);
            Logger.d(Tag,"User-Agent (set): "+con.getRequestProperty("User-Agent"), false);
            con.setRequestProperty("Accept-Encoding", "gzip, deflate");
            con.setRequestProperty("Accept-Language", "ru,en;q=0.9,en-US;q=0.8");
            con.setDoInput(true);
            con.connect();


            String encoding = con.getContentEncoding();

            InputStream is;
            if ("gzip".equalsIgnoreCase(encoding)) {
                is = new GZIPInputStream(con.getInputStream());
            } else if ("deflate".equalsIgnoreCase(encoding)) {
                is = new InflaterInputStream(con.getInputStream());
            } else {
                is = con.getInputStream();
            }

            // No charset is given, so the platform default decodes the text.
            reader = new BufferedReader(new InputStreamReader(is));


            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            reader.close();
            answ=buffer.toString();
        }catch (Exception e) {
           Logger.e(Tag,"",e,false);
        }finally {
            if (reader!=null){
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.e(Tag,"",e,false);
                }
            }
        }
        return answ;
    }

    /**
     * Works like HttpGetRequest2 but over HTTPS with the TLS context. No Accept-Encoding is set
     * here, and the caller owns the returned stream and must close it.
     */
    public static InputStream HttpsGetRequest2(String url) {
        URL url_addr;
        HttpsURLConnection con;
        try {
            url_addr = new URL(url);
            con = (HttpsURLConnection) url_addr.openConnection();
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, get_trust_manager(),new SecureRandom());
                con.setSSLSocketFactory(sslContext.getSocketFactory());
            }catch (NoSuchAlgorithmException e) {
                Logger.e(Tag,"",e,false);
            } catch (KeyManagementException e) {
                Logger.e(Tag,"",e,false);
            }
            con.setReadTimeout(10000);
            con.setConnectTimeout(10000);
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.connect();
            return con.getInputStream();
        } catch (IOException e) {
            Logger.e(Tag, "IOException",e,true);
        }
        return null;
    }

    /**
     * Initialising the factory with a null KeyStore loads the system's trusted CA certificates, so
     * these managers check certificates the same way the platform does. Returns null if the
     * default algorithm or key store is unavailable.
     */
    public static TrustManager[] get_trust_manager(){
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            return trustManagerFactory.getTrustManagers();
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            Logger.w(Tag,"",e, true);
            e.printStackTrace();
            }
        return null;
        }

    /**
     * Two-step check: first an active, connected network from ConnectivityManager, then an HTTP
     * request to a fixed public host that must answer with status 200. Any IOException or other
     * status returns false. The method does network I/O, so it must not run on the Android main
     * thread, where NetworkOnMainThreadException is thrown.
     */
    public static boolean isURLReachable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            try {
                HttpURLConnection urlc = (HttpURLConnection) (new URL("http://google.com").openConnection());
                urlc.setConnectTimeout(10000);
                urlc.connect();
                // getResponseCode sends the request and waits for the status. Redirects are
                // followed by default, so the final status is the one compared.
                if (urlc.getResponseCode() == 200) {
                    Logger.i(Tag, "ping success", true);
                    return true;
                } else {
                    Logger.i(Tag, "ping failed", true);
                }
            } catch (IOException e) {
                //nothing to do
            }
        }
        return false;
    }


    /**
     * POST through OkHttp with a new client for each call, 15-second timeouts, and modern or
     * compatible TLS specs. An unsuccessful status is logged, but its body is still returned. Only
     * an IOException sets requstResult to TIMOUT_EXCEPTION and leaves an empty string.
     */
    public static String getOkHttpsPostRequest(String url, Map<String, String> parameters){
        Logger.d(Tag, "OkHTTPs. Start connection in thread: " + Thread.currentThread().getName() + " script: " + url, false);
        String result = "";
        OkHttpClient client;
        // The Duration overloads need java.time, which is available from Android O (API 26). Older
        // versions use the TimeUnit overloads with the same 15-second values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            client = new OkHttpClient.Builder()
                    .connectionSpecs(Arrays.asList(
                            ConnectionSpec.MODERN_TLS,
                            ConnectionSpec.COMPATIBLE_TLS))
                    .connectTimeout(Duration.ofSeconds(15))
                    .readTimeout(Duration.ofSeconds(15))
                    .build();
        } else {
            client = new OkHttpClient.Builder()
                    .connectionSpecs(Arrays.asList(
                            ConnectionSpec.MODERN_TLS,
                            ConnectionSpec.COMPATIBLE_TLS))
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        // FormBody.Builder URL-encodes each name and value. A null map throws NullPointerException
        // to the caller, since only IOException is caught below.
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Like buildPostParameters, this leaves the caller's map intact.
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = formBuilder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        // try-with-resources closes the response and its body. string() reads the whole body into
        // memory and decodes it with the charset from the response's Content-Type, defaulting to
        // UTF-8.
        try (Response response = client.newCall(request).execute()) {
            if(!response.isSuccessful()){
                Logger.v(Tag,"OkHTTPs. Request to server was failure.", false);
            }
            result = response.body().string();
        } catch (IOException e){
            Logger.w(Tag,"OkHTTPs. Request error: "+e.getMessage(), true);
            e.printStackTrace();
            requstResult = TIMOUT_EXCEPTION;
        }

        Logger.d(Tag,"OkHTTPs. Server answer: " + result, false);
        return result;
    }
}
