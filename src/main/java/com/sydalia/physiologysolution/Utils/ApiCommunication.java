package com.sydalia.physiologysolution.Utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the app's requests to the server. The int that every caller passes is the method: 1 for
 * GET, 2 for POST. Both calls return the response body, or null when the request fails (no
 * server, an error status, an I/O error).
 */
public class ApiCommunication {

    public String getMethodCall(String url, int method) {
        return call(url, method, null);
    }

    /**
     * Sends the JSON object as the request body (application/json).
     */
    public String postMethodCall(String url, int method, JSONObject jsonObject) {
        return call(url, method, jsonObject);
    }

    private String call(String url, int method, JSONObject jsonObject) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method == 2 ? "POST" : "GET");
            if (jsonObject != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(jsonObject.toString().getBytes("UTF-8"));
                outputStream.close();
            }
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = inputStream.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            inputStream.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
