/*
 * Sends GET or POST requests over HttpURLConnection and returns the body as text. Both public
 * methods go through one routine. It rewrites the address first, sends a JSON body if there is
 * one, and reads the answer only on HTTP 200. Every failure becomes null, so callers check for
 * null instead of catching exceptions.
 */
package com.velvatia.dichtrungviet.nhandangchuviet.netsupport;

import com.velvatia.dichtrungviet.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls to Google's services. The system property google.base.url, when set, replaces
 * the scheme and host of every Google address, so that runs and tests reach a local stand-in.
 */
public class BaseNetSupport {

    public static String address(String url) {
        String base = System.getProperty("google.base.url");
        return base == null ? url : url.replaceFirst("^https://[^/]+", base);
    }

    /** The answer's text, or null when the request fails. */
    public static String method_GET(String url) {
        return request(url, null);
    }

    /** POSTs the JSON body; the answer's text, or null when the request fails. */
    public static String method_POST(String url, String body) {
        return request(url, body);
    }

    private static String request(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address(url)).openConnection();
            // A server that does not connect, or stops sending, for 15 s ends the call with null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // A non-null body alone selects POST, so an empty string still POSTs with no content.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            // Any status other than 200, even another 2xx, gives null and the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                Utils.copy(in, text);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return text.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                // Disconnect runs on every path, including the early null return.
                connection.disconnect();
            }
        }
    }
}
