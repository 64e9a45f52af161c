/*
 * Funnels the four public request methods into execute, which takes the headers from getHeaders,
 * turns a POST body map into JSON and runs send on a static thread pool created on first use. send
 * writes the JSON when there is one, treats any status other than 200 as an error and reads the
 * whole body. execute hands the bytes, or their UTF-8 text, to whichever response call was given,
 * and any exception to its fail side. destroy shuts the pool down so the next request makes a new
 * one.
 */
package com.yd.activity.http;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests off the main thread: POST bodies go as JSON, answers come back on the main
 * thread through HDResponseCall.
 */
public class HDHttpUtils {

    /**
     * Shared by every instance and subclass; created lazily in execute under the class lock.
     */
    private static ExecutorService executor;

    public HDHttpUtils() {
    }

    public static void destroy() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    protected Map<String, String> getHeaders() {
        return new HashMap<String, String>();
    }

    public void doGet(String url, HDHttpCallbackBytesListener callbackListener) {
        execute(url, null, new HDResponseCall<byte[]>(callbackListener), null);
    }

    public void doGet(String url, HDHttpCallbackStringListener callbackListener) {
        execute(url, null, null, new HDResponseCall<String>(callbackListener));
    }

    public void doPost(String url, Map<String, Object> body, HDHttpCallbackBytesListener callbackListener) {
        // A null body becomes an empty map, so a POST still sends {} and is not sent as a GET.
        execute(url, body == null ? new HashMap<String, Object>() : body, new HDResponseCall<byte[]>(callbackListener), null);
    }

    public void doPost(String url, Map<String, Object> body, HDHttpCallbackStringListener callbackListener) {
        execute(url, body == null ? new HashMap<String, Object>() : body, null, new HDResponseCall<String>(callbackListener));
    }

    private void execute(final String url, final Map<String, Object> body,
                         final HDResponseCall<byte[]> bytesCall, final HDResponseCall<String> stringCall) {
        // The headers and the JSON are computed on the calling thread, before the task is queued.
        final Map<String, String> headers = getHeaders();
        final String json = body == null ? null : new JSONObject(body).toString();
        // The lock keeps two threads from each creating a pool on first use.
        synchronized (HDHttpUtils.class) {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] response = send(url, headers, json);
                    if (bytesCall != null) {
                        bytesCall.doSuccess(response);
                    } else {
                        // Exactly one call is non-null: the bytes overloads pass bytesCall and the
                        // string ones pass stringCall.
                        stringCall.doSuccess(new String(response, "UTF-8"));
                    }
                } catch (Exception e) {
                    // Failures of the request, the status check and the decoding all go to the
                    // same fail path.
                    if (bytesCall != null) {
                        bytesCall.doFail(e);
                    } else {
                        stringCall.doFail(e);
                    }
                }
            }
        });
    }

    private static byte[] send(String url, Map<String, String> headers, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 15 seconds each for connecting and reading; a timeout throws and reaches the fail
            // path.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Without JSON the connection keeps its default method, GET.
            if (json != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(json.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Other 2xx codes such as 204 also count as failures here.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code + " " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
