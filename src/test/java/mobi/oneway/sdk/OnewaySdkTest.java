/*
 * Drives OnewaySdk's public calls and AdShowActivity under Robolectric, recording every
 * ShowCallback result together with the looper it arrived on. The tests share static state in
 * order: a initializes the SDK, b keeps the ad activity intent in shown, and c builds
 * AdShowActivity from that intent. Results arrive asynchronously: idle() runs pending main-looper
 * work and waitFor polls for a condition. last() reads the last URL loaded into the SDK's WebView,
 * and ev() builds the javascript: URL expected for an event.
 */
package mobi.oneway.sdk;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.view.KeyEvent.ACTION_DOWN;
import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_MENU;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import mobi.oneway.sdk.a.PlacementRegistry;
import mobi.oneway.sdk.a.VideoPlayerView;
import mobi.oneway.sdk.e.TaskRunner;
import mobi.oneway.sdk.g.SessionManager;
import mobi.oneway.sdk.i.VideoPlayerHolder;
import org.junit.*;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The SDK keeps static state for the whole run, so the tests run in name order: init first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnewaySdkTest {
    static final List<String> got = new CopyOnWriteArrayList<>();
    static final ShowCallback cb = new ShowCallback() {
        // The @main or @other suffix records the thread each callback ran on. Every expected
        // string here ends in @main.
        public void onResult(String id, ShowResult r) { got.add(id + " " + r + on()); }
        public void onError(ErrorCode e, String d) { got.add(e + on()); }
    };
    static Intent shown;

    /**
     * Its startActivity always throws, so a show fails at the step that opens the ad activity.
     */
    public static class NoStart extends Activity {
        @Override public void startActivity(Intent i) { throw new RuntimeException("refused"); }
    }

    static String on() { return Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"; }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Allows 500 rounds of 10 ms, about 5 s. Each round idles the main looper so that posts
        // from background work get delivered.
        for (int i = 0; !done.getAsBoolean(); i++) { // bounded: 5 s
            assertTrue(i < 500);
            idle();
            Thread.sleep(10);
        }
    }

    static String last() { return shadowOf(SessionManager.getInstance().getWebView()).getLastLoadedUrl(); }

    /**
     * Params are spliced into a JSON array, so ev("ON_PAUSE", "false,7") ends in
     * "params":[false,7]}).
     */
    static String ev(String event, Object params) {
        return "javascript:window.oneway.onEvent({\"type\":\"UNIT\",\"event\":\"" + event + "\",\"params\":[" + params + "]})";
    }

    @Before public void clear() { got.clear(); }

    @Test public void a_initRejectsBadArgumentsAtOnceThenInitializes() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OnewaySdk.init(host, "", cb);
        OnewaySdk.init(null, "app", cb);
        // Both bad calls are reported before any idle(), so argument errors come straight back on
        // the calling main thread.
        assertEquals("[INVALID_ARGUMENT@main, INVALID_ARGUMENT@main]", got.toString());
        assertFalse(OnewaySdk.isInitialized());
        got.clear();

        CountDownLatch hold = new CountDownLatch(1); // keeps init's components waiting
        TaskRunner.post(() -> { try { hold.await(); } catch (InterruptedException ignored) { } });
        OnewaySdk.init(host, "app", cb);
        OnewaySdk.showPlacement(host, "p1");
        // Nothing is reported until the main looper runs, so these results are posted to it.
        assertTrue(got.isEmpty());
        idle();
        // A failed show gives two callbacks: onError first, then onResult with ERROR for the
        // placement.
        assertEquals("[NOT_INITIALIZED@main, p1 ERROR@main]", got.toString());

        hold.countDown();
        waitFor(OnewaySdk::isInitialized);
        // Initialized, but no placement is ready yet, so canShow is false.
        assertFalse(OnewaySdk.canShow());
    }

    @Test public void b_showReportsErrorsOrOpensAdActivity() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OnewaySdk.showPlacement(host, "p2");
        OnewaySdk.showPlacement(null, "p2");
        idle();
        // No ready placement gives SHOW_ERROR and a null activity gives INVALID_ARGUMENT, each
        // followed by an ERROR result.
        assertEquals("[SHOW_ERROR@main, p2 ERROR@main, INVALID_ARGUMENT@main, p2 ERROR@main]", got.toString());
        got.clear();

        // Marks p2 ready directly in the registry; no ad network is involved.
        PlacementRegistry.setPlacementStatus("p2", AdStatus.READY);
        assertTrue(OnewaySdk.isPlacementReady("p2") && OnewaySdk.canShow());
        host.setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
        OnewaySdk.showPlacement(host, "p2");
        // The assignment inside the lambda keeps the started intent in shown for test c.
        waitFor(() -> (shown = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(AdShowActivity.class.getName(), shown.getComponent().getClassName());
        assertArrayEquals(new String[]{"videoplayer", "webview"}, shown.getStringArrayExtra("views"));
        assertEquals(List.of(KEYCODE_BACK), shown.getIntegerArrayListExtra("keyEvents"));
        // The host's requested orientation is passed on in the intent. The default -9 shows
        // whether the extra is missing.
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, shown.getIntExtra("orientation", -9));
        assertTrue(shown.getIntExtra("activityId", -1) > 0);
        // A successful show reports nothing through the callback.
        assertTrue(got.isEmpty());

        // A show that can't start the activity: INTERNAL_ERROR, and no placement stays ready.
        OnewaySdk.showPlacement(Robolectric.buildActivity(NoStart.class).setup().get(), "p2");
        waitFor(() -> got.size() == 2);
        assertEquals("[INTERNAL_ERROR@main, p2 ERROR@main]", got.toString());
        assertFalse(OnewaySdk.isPlacementReady("p2") || OnewaySdk.canShow());
    }

    @Test public void c_adActivityShowsViewsSendsEventsAndKeepsState() {
        // Depends on test b having stored shown, so it fails if run alone.
        int id = shown.getIntExtra("activityId", -1);
        ActivityController<AdShowActivity> c = Robolectric.buildActivity(AdShowActivity.class, shown).setup();
        AdShowActivity a = c.get();
        WebView web = SessionManager.getInstance().getWebView();
        VideoPlayerView player = VideoPlayerHolder.getVideoPlayer();
        ViewGroup box = (ViewGroup) web.getParent();
        assertSame(box, ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(2, box.getChildCount());
        assertSame(player, box.getChildAt(0));
        assertSame(web, box.getChildAt(1));
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // setup() runs the whole start-up, and resuming sends ON_RESUME with the activity id.
        assertEquals(ev("ON_RESUME", id), last());

        assertTrue(a.onKeyDown(KEYCODE_BACK, new KeyEvent(ACTION_DOWN, KEYCODE_BACK)));
        // Back is in the keyEvents list, so it is consumed and forwarded with params 4
        // (KEYCODE_BACK), 0, 0, 0 and the id.
        assertEquals(ev("KEY_DOWN", "4,0,0,0," + id), last());
        assertFalse(a.onKeyDown(KEYCODE_MENU, new KeyEvent(ACTION_DOWN, KEYCODE_MENU)));
        // Menu isn't in the list: onKeyDown returns false and nothing is sent, so the last URL
        // stays the back event.
        assertEquals(ev("KEY_DOWN", "4,0,0,0," + id), last());

        a.applyViews(new String[]{"videoplayer", null, "webview"}); // the null entry is skipped, also when dropped
        a.applyViews(new String[]{"webview"});
        // Dropping "videoplayer" removes the player from the container and clears the holder.
        assertNull(VideoPlayerHolder.getVideoPlayer());
        assertNull(player.getParent());
        assertEquals(1, box.getChildCount());
        assertSame(web, box.getChildAt(0));

        c.pause();
        // The boolean is false here and becomes true after finish() below, so it follows whether
        // the activity is finishing.
        assertEquals(ev("ON_PAUSE", "false," + id), last());
        c.stop();
        assertEquals(ev("ON_STOP", id), last());
        Bundle saved = new Bundle();
        // The state is saved before destroy, so the views, id and keys kept here are the ones
        // after applyViews.
        c.saveInstanceState(saved).destroy();
        assertEquals(ev("ON_DESTROY", "false," + id), last());

        // Recreated from the saved state: the views it had last (no player), its id and keys.
        ActivityController<AdShowActivity> c2 = Robolectric.buildActivity(AdShowActivity.class, shown).create(saved);
        // A create with a saved bundle sends ON_RESTORE carrying the same id.
        assertEquals(ev("ON_RESTORE", id), last());
        c2.start();
        assertEquals(ev("ON_START", id), last());
        c2.restoreInstanceState(saved).postCreate(saved).resume().visible();
        AdShowActivity b = c2.get();
        assertEquals(1, ((ViewGroup) web.getParent()).getChildCount());
        // The recreated activity builds a new container and moves the WebView into it.
        assertNotSame(box, web.getParent());
        assertNull(VideoPlayerHolder.getVideoPlayer());
        assertTrue(b.onKeyDown(KEYCODE_BACK, new KeyEvent(ACTION_DOWN, KEYCODE_BACK)));
        assertEquals(ev("KEY_DOWN", "4,0,0,0," + id), last());

        b.finish();
        c2.pause();
        // A pause after finish() detaches the WebView from its container.
        assertNull(web.getParent());
        assertEquals(ev("ON_PAUSE", "true," + id), last());
    }
}
