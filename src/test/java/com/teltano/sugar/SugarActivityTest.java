/*
 * Launches SugarActivity under Robolectric and checks its wiring: the static Sugar.activity link,
 * immersive system UI, analytics session logs, the channel plug-in hooks, WeChat and QQ setup, and
 * manifest values. It also checks the timing and thread of reward-ad and payment callbacks into
 * native code. Native calls are seen through ShadowSugar, and awaitGLThread lets a test wait until
 * the GL thread has run everything queued before it.
 */
package com.teltano.sugar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SugarActivityTest {
    /**
     * All six flags together hide navigation and the status bar, keep immersive mode sticky and
     * lay out full screen, and the activity has to apply them on launch and again on regaining
     * focus.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    /** A channel build: hands in a plug-in and reports pay failures itself. */
    static class ChannelActivity extends SugarActivity {
        final List<String> pluginCalls = new ArrayList<>();

        @Override
        public void onCreate(android.os.Bundle bundle) {
            super.onCreate(bundle);
            // Assigned after super.onCreate, so the plug-in is in place once setup returns and
            // before any result is delivered.
            plugin = new ActivityPlugin() {
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    pluginCalls.add("result " + requestCode + " " + resultCode);
                }

                public void stop() {
                    pluginCalls.add("stop");
                }
            };
        }

        @Override
        protected boolean isPayOverridden() {
            return true;
        }
    }

    @Before
    public void clearNativeCalls() {
        ShadowSugar.calls.clear();
    }

    static void awaitGLThread(SugarActivity activity) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // This relies on the GL thread running queued work in order: once the latch opens, every
        // runnable posted before it has run.
        activity.runOnGLThread(latch::countDown);
        // Waits with no timeout, so a GL thread that never runs hangs the test.
        latch.await();
    }

    @Test
    public void launch() {
        SugarActivity activity = Robolectric.buildActivity(SugarActivity.class).setup().get();

        assertSame(activity, Sugar.activity);
        assertEquals(IMMERSIVE, activity.getWindow().getDecorView().getSystemUiVisibility());
        // The analytics session is expected to have logged its start by the time setup returns.
        assertTrue(ShadowLog.getLogsForTag("SessionTracker").toString().contains("session started"));
    }

    @Test
    public void focusRegainedReappliesImmersiveMode() {
        SugarActivity activity = Robolectric.buildActivity(SugarActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();

        decor.setSystemUiVisibility(0);
        // Losing focus leaves the flags as they are; only regaining focus reapplies them.
        activity.onWindowFocusChanged(false);
        assertEquals(0, decor.getSystemUiVisibility());
        activity.onWindowFocusChanged(true);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
    }

    @Test
    public void resumeAndPauseReachAnalytics() {
        ActivityController<SugarActivity> controller = Robolectric.buildActivity(SugarActivity.class).setup();
        controller.pause();

        String logs = ShadowLog.getLogsForTag("SessionTracker").toString();
        // logs doubles as the failure message, so a failing assertion prints what was logged.
        assertTrue(logs, logs.contains("onResume SugarActivity, started true"));
        assertTrue(logs, logs.contains("onPause SugarActivity, was resumed true"));
    }

    @Test
    public void activityResultsReachPluginAndStopPluginStopsIt() {
        ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class).setup().get();

        // The plug-in records results and the stop in call order, so any extra or missing call
        // changes the string.
        activity.onActivityResult(7, 1, new Intent());
        activity.stopPlugin();
        assertEquals("[result 7 1, stop]", activity.pluginCalls.toString());
    }

    @Test
    public void rewardAdCallbacksReachNativeOnGLThread() throws Exception {
        SugarActivity activity = Robolectric.buildActivity(SugarActivity.class).setup().get();

        // The completion reaches native after only the GL-thread hop, while the dismissal waits
        // 500 ms of main-looper time: nothing at 499 ms, the call at 500.
        activity.onRewardAdCompleted();
        activity.notifyRewardAdDismissed();
        awaitGLThread(activity);
        assertEquals("[rewardAdCompleted@GLThread]", ShadowSugar.calls.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        awaitGLThread(activity);
        assertEquals(1, ShadowSugar.calls.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        awaitGLThread(activity);
        assertEquals("[rewardAdCompleted@GLThread, rewardAdDismiss@GLThread]", ShadowSugar.calls.toString());
    }

    @Test
    public void payResultsReachNativeAfterDelay() throws Exception {
        SugarActivity activity = Robolectric.buildActivity(SugarActivity.class).setup().get();
        ChannelActivity overridden = Robolectric.buildActivity(ChannelActivity.class).setup().get();

        // Results are held 500 ms on the main looper before going to the GL thread, so at 499 ms
        // nothing has arrived.
        activity.notifyPayResult("o1", true);
        // notifyPayResult with false and notifyPayFailed both end as payFailed.
        activity.notifyPayResult("o2", false);
        activity.notifyPayFailed("o3");
        // The channel activity's failure is never forwarded, so only o1, o2 and o3 appear.
        overridden.notifyPayFailed("o4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        awaitGLThread(activity);
        assertTrue(ShadowSugar.calls.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        awaitGLThread(activity);
        // Native receives the three results in the order they were reported.
        assertEquals("[paySucc o1@GLThread, payFailed o2@GLThread, payFailed o3@GLThread]",
                ShadowSugar.calls.toString());
    }

    @Test
    public void weChatAndQQSetUp() {
        SugarActivity activity = Robolectric.buildActivity(SugarActivity.class).setup().get();

        activity.initWeChat("wx1");
        activity.initQQ("qq1");
        WXAPIFactory.WeChatApp weChat = (WXAPIFactory.WeChatApp) activity.wxApi;
        assertEquals("wx1", weChat.appId);
        // registeredAppId shows that the WeChat client was registered under the same id it was
        // created with.
        assertEquals("wx1", weChat.registeredAppId);
        assertEquals("qq1", activity.qqApi.appId);
    }

    @Test
    public void channelAndVersionComeFromManifest() {
        SugarActivity activity = Robolectric.buildActivity(SugarActivity.class).setup().get();

        // The expected channel and version code are those of the test manifest; getVersionCode
        // returns them as a String.
        assertEquals("teltano", activity.getChannel());
        assertEquals("1", activity.getVersionCode());
    }
}
