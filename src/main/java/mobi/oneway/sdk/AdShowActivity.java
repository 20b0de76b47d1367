/*
 * Hosts the ad's views (the session web view and a shared video player) in a full-screen black
 * RelativeLayout, and reports each lifecycle step to SessionManager as a UNIT event tagged with
 * activityId. On a fresh launch its settings (view names, orientation, system UI flags, key codes
 * to intercept and activityId) come from the launching intent; on a restore they come from the
 * bundle that onSaveInstanceState fills. Views are attached in onResume through applyViews, which
 * compares the old and new name lists. The player lives in VideoPlayerHolder rather than in the
 * activity, so a player that was not released is reused by the next instance, and it is released
 * when it is no longer requested or when the activity pauses while finishing.
 */
package mobi.oneway.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;

import mobi.oneway.sdk.a.VideoPlayerView;
import mobi.oneway.sdk.d.AdEvent;
import mobi.oneway.sdk.d.AdType;
import mobi.oneway.sdk.g.SessionManager;
import mobi.oneway.sdk.h.Logger;
import mobi.oneway.sdk.h.ViewUtils;
import mobi.oneway.sdk.i.VideoPlayerHolder;
import mobi.oneway.sdk.i.ActivityTracker;

/**
 * AdShowActivity acts as a container for all oneway views (webview, video player).
 */
public class AdShowActivity extends Activity {
    /**
     * Shared by all instances; onCreate sets it to 1.
     */
    public static int activeCount;
    public boolean pendingFinish = false;

    /**
     * current activity id, used to identify different Activity instance
     */
    private int activityId;
    /**
     * Stored even when the window is missing, so it is still saved and reapplied on restore.
     */
    boolean keepScreenOn;
    private RelativeLayout container;
    /**
     * Names of the requested views, in stacking order, last on top. Only "videoplayer" and
     * "webview" are acted on. Removal matches names ignoring case, while attaching matches the
     * exact lowercase names.
     */
    private String[] views;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private int systemUiVisibility;
    /**
     * Key codes that onKeyDown consumes and forwards to the session; null means no key is
     * consumed.
     */
    private ArrayList<Integer> keyEvents;

    /**
     * Built once per instance; the black background shows wherever a view does not cover the
     * screen.
     */
    private void ensureContainer() {
        if (container == null) {
            container = new RelativeLayout(this);
            container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
            ViewUtils.setBackground(container, new ColorDrawable(Color.BLACK));
        }
    }

    private void attachView(final View view) {
        // A view already in this container is only raised, so calling applyViews again reorders
        // views without re-adding them. A view with another parent is detached first, because
        // ViewGroup.addView throws when the child already has a parent.
        if (view.getParent() != null && view.getParent().equals(container)) {
            container.bringChildToFront(view);
        } else {
            ViewUtils.removeFromParent(view);
            final RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayoutParams.setMargins(0, 0, 0, 0);
            view.setPadding(0, 0, 0, 0);
            container.addView(view, relativeLayoutParams);
        }
    }

    /**
     * Creates the player with this activity as its context, but only when the holder is empty; an
     * existing player is reused.
     */
    private void ensureVideoPlayer() {
        if (VideoPlayerHolder.getVideoPlayer() == null) {
            VideoPlayerHolder.setVideoPlayer(new VideoPlayerView(this));
        }
    }

    /**
     * Detaches, stops and releases the player, then clears the holder even if it was already
     * empty, so the next ensureVideoPlayer builds a new one.
     */
    private void releaseVideoPlayer() {

        if (VideoPlayerHolder.getVideoPlayer() != null) {
            ViewUtils.removeFromParent(VideoPlayerHolder.getVideoPlayer());
            VideoPlayerHolder.getVideoPlayer().stopPlayback();
            VideoPlayerHolder.getVideoPlayer().release();
        }
        VideoPlayerHolder.setVideoPlayer(null);
    }

    /**
     * Kept in the field so that onSaveInstanceState can carry it across recreation.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        setRequestedOrientation(orientation);
    }

    /**
     * Null input counts as an empty list, which detaches every current view. For example, if the
     * old list is {"videoplayer","webview"} and the new list is {"webview"}, removeAll leaves
     * {"videoplayer"}, so the player is released and the web view is then raised to the front.
     */
    public void applyViews(String[] viewNames) {
        if (viewNames == null) {
            viewNames = new String[0];
        }
        ArrayList<String> newviews = new ArrayList<String>(Arrays.asList(viewNames));

        if (views == null) {
            views = new String[0];
        }

        ArrayList<String> oldviews = new ArrayList<String>(Arrays.asList(views));

        oldviews.removeAll(newviews);

        // detach views that are no longer requested
        for (String view : oldviews) {
            if ("videoplayer".equalsIgnoreCase(view)) {
                releaseVideoPlayer();
            } else {
                if ("webview".equalsIgnoreCase(view)) {
                    ViewUtils.removeFromParent(SessionManager.getInstance().getWebView());
                }
            }
        }

        views = viewNames;

        for (String view : viewNames) {
            // Null entries are skipped, and names other than the two known ones fall through with
            // no effect.
            if (view == null) {
                continue;
            }
            if (view.equals("videoplayer")) {
                ensureVideoPlayer();
                attachView(VideoPlayerHolder.getVideoPlayer());
            } else if (view.equals("webview")) {
                // The exception leaves applyViews uncaught, so it propagates out of onResume.
                if (SessionManager.getInstance() == null) {
                    Logger.error("create webview error!");
                    throw new NullPointerException();
                }
                attachView(SessionManager.getInstance().getWebView());
            }
        }
    }

    /**
     * Returns false without touching flags when there is no window; the stored value still applies
     * on a later restore.
     */
    public boolean setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;

        if (getWindow() == null) {
            return false;
        }
        if (keepScreenOn) {
            getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        return true;
    }

    /**
     * The value is kept even when it cannot be applied; false below HONEYCOMB or when the decor view
     * call throws.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean setSystemUiVisibility(int systemUiVisibility) {
        this.systemUiVisibility = systemUiVisibility;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                getWindow().getDecorView()
                    .setSystemUiVisibility(systemUiVisibility);
                return true;
            } catch (Exception e) {
                Logger.exception("set setSystemUiVisibility error", e);
            }
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeCount = 1;
        ActivityTracker.setActivity(this);

        ensureContainer();
        ViewUtils.removeFromParent(container);
        addContentView(container, container.getLayoutParams());

        AdEvent createEvent;

        // A fresh launch reads from the intent, and a missing orientation stays unspecified.
        // A restore reads the keys written in onSaveInstanceState, so both sets of names must stay
        // the same.
        if (savedInstanceState == null) {
            // views or keyEvents may be null if the intent lacks them; applyViews then treats
            // views as empty, and onKeyDown consumes nothing.
            views = getIntent().getStringArrayExtra("views");
            keyEvents = getIntent().getIntegerArrayListExtra("keyEvents");
            if (getIntent().hasExtra("orientation")) {
                orientation = getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            if (getIntent().hasExtra("systemUiVisibility")) {
                systemUiVisibility = getIntent().getIntExtra(
                    "systemUiVisibility", 0);
            }

            // Without this extra, activityId stays at the field default of 0, whereas a restored
            // bundle that lacks the key yields -1.
            if (getIntent().hasExtra("activityId")) {
                activityId = getIntent().getIntExtra("activityId", -1);
            }

            createEvent = AdEvent.ON_CREATE;
        } else {
            views = savedInstanceState.getStringArray("views");
            orientation = savedInstanceState.getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            systemUiVisibility = savedInstanceState.getInt(
                "systemUiVisibility", 0);
            keyEvents = savedInstanceState.getIntegerArrayList("keyEvents");
            keepScreenOn = savedInstanceState.getBoolean("keepScreenOn");
            activityId = savedInstanceState.getInt("activityId", -1);

            // Only a restore reapplies the screen flag here; a fresh launch leaves it off until
            // setKeepScreenOn is called.
            setKeepScreenOn(keepScreenOn);

            createEvent = AdEvent.ON_RESTORE;
        }

        setOrientation(orientation);
        setSystemUiVisibility(systemUiVisibility);
        // The player is created early so it exists before onResume, but attaching it is left to
        // applyViews in onResume.
        if (views != null && Arrays.asList(views).contains("videoplayer")) {
            ensureVideoPlayer();
        }

        SessionManager.getInstance().sendEvent(AdType.UNIT, createEvent, activityId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().sendEvent(AdType.UNIT, AdEvent.ON_DESTROY,
            isFinishing(), activityId);

        // Clears the tracker only when its id matches this instance's activityId, so a different
        // instance that is registered there stays in place.
        if (ActivityTracker.getActivityId() == activityId) {
            ActivityTracker.setActivity(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyEvents != null && keyEvents.contains(keyCode)) {
            result = true;
            SessionManager.getInstance().sendEvent(AdType.UNIT, AdEvent.KEY_DOWN,
                keyCode, event.getEventTime(), event.getDownTime(),
                event.getRepeatCount(), activityId);
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Views are torn down only when finishing; a pause for rotation or backgrounding keeps
        // them, and onResume reattaches them.
        if (isFinishing()) {
            ViewUtils.removeFromParent(SessionManager.getInstance().getWebView());
            releaseVideoPlayer();
        }
        SessionManager.getInstance().sendEvent(AdType.UNIT, AdEvent.ON_PAUSE, isFinishing(), activityId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, which restores the stacking order after another screen has been
        // shown.
        applyViews(views);
        SessionManager.getInstance().sendEvent(AdType.UNIT, AdEvent.ON_RESUME, activityId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves every setting that the restore branch of onCreate reads; views and keyEvents may
        // be saved as null.
        super.onSaveInstanceState(outState);
        outState.putInt("orientation", orientation);
        outState.putInt("systemUiVisibility", systemUiVisibility);
        outState.putIntegerArrayList("keyEvents", keyEvents);
        outState.putBoolean("keepScreenOn", keepScreenOn);
        outState.putStringArray("views", views);
        outState.putInt("activityId", activityId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SessionManager.getInstance().sendEvent(AdType.UNIT, AdEvent.ON_START, activityId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SessionManager.getInstance().sendEvent(AdType.UNIT, AdEvent.ON_STOP, activityId);
    }
}
