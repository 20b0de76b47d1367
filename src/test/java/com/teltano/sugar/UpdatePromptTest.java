/*
 * Runs SugarActivity launches against a loopback HTTP server whose reply body each test sets, then
 * checks the UpdateDialog built from that reply. Before each test, startServer starts the server
 * on a free port and writes its /update address into the app's UPDATE_URL meta-data. launch builds
 * the activity, joins the ActionHandler threads and idles the main looper so their posted work
 * runs. The server records each request's Cookie header in cookies, so a test can see what the app
 * sent on every launch, and shown() and text() read the latest dialog.
 */
package com.teltano.sugar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The update prompt, fetched from a loopback game server at launch. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
    private HttpServer server;
    /**
     * Volatile because the test thread writes it and the server's handler thread reads it.
     */
    private volatile String body;
    /**
     * Holds one entry per request. A request without a Cookie header adds the string "null"
     * through String.valueOf.
     */
    private final List<String> cookies = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            cookies.add(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
            byte[] b = body.getBytes("UTF-8");
            // A length of -1 tells HttpServer that there is no body, while 0 would mean chunked
            // output of unknown length. An empty reply is therefore sent as -1.
            ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        // Changes the package info that Robolectric holds, so a launch reading UPDATE_URL from the
        // meta-data reaches this server. The "/" context matches the "/update" path too.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.teltano.sugar").applicationInfo.metaData
                .putString("UPDATE_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/update");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Launches as Android does, waits for ActionHandler's fetch, then runs what it posted. */
    private SugarActivity launch(String answer) throws Exception {
        body = answer;
        SugarActivity activity = Robolectric.buildActivity(SugarActivity.class).setup().get();
        // Joins every live ActionHandler thread for at most 5 s each. If one is still running
        // after that, the test goes on anyway.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof ActionHandler) t.join(5000);
        }
        // Runs what those threads posted to the main looper, such as showing the dialog.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives null unless the latest dialog is an UpdateDialog that is still showing, so a
        // dismissed dialog counts as no prompt.
        return d instanceof UpdateDialog && d.isShowing() ? d : null;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void forcedPromptSetCookieSentNextLaunchAndExit() throws Exception {
        String config = "{\"title\":\"New\",\"msg\":\"Get 2.0\",\"force\":true,"
                + "\"btn1\":{\"title\":\"Later\",\"action\":\"set-cookie:X1\"},"
                + "\"btn2\":{\"title\":\"Quit\",\"action\":\"exit\"}}";
        SugarActivity activity = launch(config);
        Dialog d = shown();
        assertNotNull(d);
        assertEquals("New", text(d, Res.IdRes.title));
        assertEquals("Get 2.0", text(d, Res.IdRes.message));
        assertEquals("Later", text(d, Res.IdRes.btn1));
        assertEquals("Quit", text(d, Res.IdRes.btn2));
        assertEquals(View.VISIBLE, d.findViewById(Res.IdRes.btn2).getVisibility());
        assertEquals(View.GONE, d.findViewById(Res.IdRes.btn3).getVisibility());
        assertEquals(View.GONE, d.findViewById(Res.IdRes.separate3).getVisibility());
        // With "force":true the prompt can't be cancelled.
        assertFalse(shadowOf(d).isCancelable());
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        // The dialog window is 80% of the screen width: a 320 px screen gives (int) 256.0 = 256.
        assertEquals((int) (screen * 0.8), d.getWindow().getAttributes().width);

        d.findViewById(Res.IdRes.btn1).performClick();
        assertFalse(d.isShowing());
        assertEquals("X1", activity.getSharedPreferences("sugars", Context.MODE_PRIVATE)
                .getString("cookie", null));
        // set-cookie only stores its value and closes the dialog; unlike exit, it doesn't finish
        // the activity.
        assertFalse(activity.isFinishing());

        activity = launch(config);
        // The first launch sent no cookie ("null"), and the second sent the X1 that the set-cookie
        // action stored.
        assertEquals(List.of("null", "X1"), cookies);
        d = shown();
        d.findViewById(Res.IdRes.btn2).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(d.isShowing());
    }

    @Test
    public void httpActionOpensViewerAndUnforcedPromptIsCancelable() throws Exception {
        SugarActivity activity = launch("{\"msg\":\"m\",\"btn1\":{\"title\":\"Get\","
                + "\"action\":\"http://localhost/app.apk\"}}");
        Dialog d = shown();
        assertNotNull(d);
        // Without "force" the prompt is cancelable, and only btn1 is shown.
        assertTrue(shadowOf(d).isCancelable());
        assertEquals(View.GONE, d.findViewById(Res.IdRes.btn2).getVisibility());
        d.findViewById(Res.IdRes.btn1).performClick();
        // An action holding an http URL opens that URL with an ACTION_VIEW intent.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("http://localhost/app.apk", viewer.getDataString());
        assertFalse(d.isShowing());
    }

    @Test
    public void emptyAnswerShowsNoPrompt() throws Exception {
        launch("");
        launch("{}");
        // Both launches made a request, but neither the empty reply nor {} brings up a prompt.
        assertEquals(2, cookies.size());
        assertNull(shown());
    }
}
