/*
 * Static utilities for the pay path: reading a manifest meta-data value, making a random order id,
 * and posting a form to the pre-pay server away from the calling thread. The POST runs on a new
 * thread, and PrePayWithJavaListener is called on that same worker thread, not on the caller's.
 */
package com.taltevel.helper.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public class Helper {

    public interface PrePayWithJavaListener {
        /** result is the pre-pay server's reply body, or null when the request failed. */
        void onPrePayFinish(String result);
    }

    /** The application's meta-data value under key as a String (a number gives its digits), or null. */
    public static String getMeteDataByKey(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not found gives null, the same as a missing key, so a caller
            // cannot tell the two cases apart.
            return null;
        }
    }

    public static String getOrderId() {
        // A random UUID with its four hyphens removed: 32 lowercase hex characters, the shape
        // PayTest checks for an order id.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** POSTs map form-encoded to url on a thread of its own and hands the reply body to listener. */
    public static void prePayRequestWithJava(final String url, final Map<String, String> map,
            final PrePayWithJavaListener listener) {
        new Thread(() -> {
            String result = null;
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // Keys and values are URL-encoded as UTF-8 and joined with &, so {a=1, b=x y}
                    // gives a=1&b=x+y. Pair order follows the map's iteration order. A null value
                    // makes encode throw, which lands in the catch and leaves result null.
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // setDoOutput(true) makes HttpURLConnection send the form as a POST body.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                // A 4xx or 5xx reply makes getInputStream throw, so result stays null and the
                // error body is not read.
                try (InputStream in = connection.getInputStream()) {
                    result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                Logger.d("prePayRequestWithJava failed: " + e);
            }
            // Reached exactly once whatever happened above, with null on any failure.
            listener.onPrePayFinish(result);
        }).start();
    }
}
