/*
 * Holds one process-wide session with a JavaScript-enabled WebView. sendEvent turns each SDK event
 * into a JSON object and passes it to the page's window.oneway.onEvent by loading a javascript:
 * URL.
 */
package mobi.oneway.sdk.g;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.oneway.sdk.h.Logger;

/**
 * The ad session: the ad network's page in a web view, told of every ad event.
 */
public final class SessionManager {
    /**
     * Volatile, so a session created on the task thread is seen by getInstance on the main thread.
     */
    private static volatile SessionManager instance;

    private final Context context;
    private WebView webView;

    private SessionManager(Context context) {
        this.context = context;
    }

    /**
     * Null until the SDK's init creates the session.
     */
    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * Synchronized check-then-create makes a second create a no-op, and the first context is kept
     * even if a later call passes another.
     */
    public static synchronized void create(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
    }

    /**
     * Made on first use, which must be on the main thread.
     */
    public WebView getWebView() {
        // Checked without a lock; the main-thread rule for first use keeps creation on one thread.
        if (webView == null) {
            webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
        }
        return webView;
    }

    /**
     * Hands the event to the page as {"type", "event", "params"}.
     */
    public void sendEvent(Enum type, Enum event, Object... params) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type.name());
            json.put("event", event.name());
            JSONArray values = new JSONArray();
            // Each param goes into the array as given; with no params the array is empty.
            for (Object param : params) {
                values.put(param);
            }
            json.put("params", values);

            // For example, type UNIT, event ON_START and param 3 load
            // javascript:window.oneway.onEvent({"type":"UNIT","event":"ON_START","params":[3]});
            // because this goes through getWebView, sendEvent also belongs on the main thread.
            getWebView().loadUrl("javascript:window.oneway.onEvent(" + json + ")");
        } catch (JSONException e) {
            Logger.exception("can't send event " + event, e);
        }
    }
}
