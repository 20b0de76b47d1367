/*
 * Runs once as its own thread to ask whether an update prompt is due. It reads the endpoint from
 * the manifest meta-data, requests it with any cookie stored on an earlier run, and parses the
 * body as a JSON object. A blank body or an empty object ends the thread with a log line. Any
 * other object goes to UpdateDialog on the UI thread, along with this handler, so the dialog can
 * store a cookie through setCookie. fetch and setCookie share one private preferences file, so a
 * cookie stored on one run is sent on the next.
 */
package com.teltano.sugar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the game server, off the UI thread, whether to prompt for an update, and shows the prompt
 * it answers with. The server's address is the manifest meta-data UPDATE_URL.
 */
public class ActionHandler extends Thread {
    private static final String TAG = "ActionHandler";

    /**
     * Supplies the package manager, the preferences file and the UI thread; the handler holds no
     * other state.
     */
    private final SugarActivity activity;

    public ActionHandler(SugarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            final JSONObject config = fetch();
            // fetch returns null for a body that is blank after trimming, and "{}" gives an object
            // of length zero; neither shows a prompt.
            if (config == null || config.length() == 0) {
                Log.i(TAG, "no update prompt");
                return;
            }

            // The dialog is built on the UI thread, while the network read above has to stay off
            // it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new UpdateDialog(activity).showUpdate(ActionHandler.this, config);
                }
            });
        } catch (Exception e) {
            // Every failure only logs, whether a missing meta-data key, a network error or
            // malformed JSON, and the game carries on without a prompt.
            Log.e(TAG, "update check failed", e);
        }
    }

    /**
     * Stored for the game server, which gets it back as a Cookie header on the next start.
     */
    public void setCookie(String cookie) {
        // commit writes synchronously, so the cookie is on disk before this returns.
        getPreferences().edit().putString("cookie", cookie).commit();
    }

    private JSONObject fetch() throws Exception {
        // When the meta-data or its UPDATE_URL key is missing, an exception is thrown here or from
        // new URL below, and run catches it.
        String url = activity.getPackageManager()
                .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("UPDATE_URL");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            String cookie = getPreferences().getString("cookie", null);
            // The header is added only when an earlier setCookie stored a non-empty value.
            if (!TextUtils.isEmpty(cookie)) {
                connection.setRequestProperty("Cookie", cookie);
            }

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            in.close();

            // trim lets a body of only whitespace or newlines count as empty.
            String text = body.toString("UTF-8").trim();
            return text.isEmpty() ? null : new JSONObject(text);
        } finally {
            // Runs whether reading and parsing succeeded or threw, so the connection is released
            // on every path.
            connection.disconnect();
        }
    }

    private SharedPreferences getPreferences() {
        return activity.getSharedPreferences("sugars", Context.MODE_PRIVATE);
    }
}
