/*
 * execute does one HttpURLConnection round trip, treats anything but 200 as an IOException and
 * reads the body as UTF-8. post wraps it for callers that want "" instead of an exception. The
 * connection is disconnected on every path.
 */
package com.dalrolia.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain blocking HTTP(S) requests; call them off the UI thread.
 */
public class HttpClient {

    /**
     * Applies to connecting and, separately, to each read wait, so a slow answer can take longer
     * than 15 s in total.
     */
    private static final int TIMEOUT_MS = 15000;

    // POSTs params and returns the body of a 200 answer; "" on a network error or any other status.
    public static String post(String url, String params, String contentType) {
        try {
            return execute("POST", url, params, contentType);
        } catch (IOException e) {
            e.printStackTrace();
            // Callers cannot tell this from a genuine empty 200 body.
            return "";
        }
    }

    // One request ("GET" or "POST" with body); the body of a 200 answer, else an IOException.
    public static String execute(String method, String url, String body, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Sent for GET too, even though it has no body.
            connection.setRequestProperty("Content-Type", contentType);
            // Only POST writes the body; a body passed with GET is ignored.
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Sends the request and waits. Other 2xx codes such as 201 or 204 also fail here.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads to end of stream at any length, 4096 bytes per read.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on every path, including the thrown status error.
            connection.disconnect();
        }
    }
}
