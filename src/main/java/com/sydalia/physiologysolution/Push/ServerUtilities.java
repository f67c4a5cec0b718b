/*
 * Stores the push token in local preferences and can post it to the server as JSON, turning any
 * post or JSON failure into a false result from register. Two helpers read an InputStream into a
 * String, differing only in how line breaks are kept.
 */
package com.sydalia.physiologysolution.Push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sydalia.physiologysolution.HomeActivity;
import com.sydalia.physiologysolution.Utils.ApiCommunication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerUtilities {

    private static final String TAG = ServerUtilities.class.getSimpleName();
    private static Context appContext;
    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();

    /**
     * Returns true only when post completes; an IOException, including a wrapped JSONException or
     * a null server reply, yields false.
     */
    public static boolean register(final String regId) {
        Log.i(TAG, "registering device (regId = " + regId + ")");
        String serverUrl = HomeActivity.SERVER_URL;
        try {
            post(serverUrl,regId);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Overwrites any earlier token under the key "TOKEN"; commit blocks until the write finishes.
     */
    public static void storeFcmToken(Context context, String s) {
        final SharedPreferences prefs = context.getSharedPreferences(
                "FCM_TOKEN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("TOKEN", s);
        editor.commit();
    }

    private static void post(String endpoint, String regId) throws IOException {
        try {
            ApiCommunication Obj = new ApiCommunication();
                JSONObject postobj = new JSONObject();
                // On a fresh JSONObject accumulate acts like put, giving {"TokenID": regId,
                // "DeviceType": "1"}.
                postobj.accumulate("TokenID", regId);
                postobj.accumulate("DeviceType", "1");
                // A null result from postMethodCall is treated as failure and reported through the
                // IOException.
                if (Obj.postMethodCall(endpoint,2, postobj) == null) {
                    throw new IOException("The token was not stored at " + endpoint);
                }

        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
    /**
     * Joins lines with no separator, so "a\nb" becomes "ab"; the stream is closed only if reading
     * succeeds.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;
    }
    /**
     * Appends "\n" after every line, so "a\nb" becomes "a\nb\n"; a read error is printed and the
     * text read so far is returned, and the stream is closed in every case.
     */
    public static String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
