/*
 * Sets up the app's main activity on top of the Cocos2d-x activity. onCreate initialises stats,
 * Sugar and session tracking, cancels leftover notifications, starts an ActionHandler, and enters
 * immersive full-screen from KitKat on. The activity holds the WeChat and QQ API objects that
 * ShareHelper reads, and it forwards activity results to Sugar and then to an optional plugin.
 * Reward-ad and payment results reach native code through a 500 ms delay on the main handler
 * followed by a post to the GL thread. The startup, plugin and pay hooks are empty or return false
 * here.
 */
package com.teltano.sugar;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SugarActivity extends Cocos2dxActivity {
    /**
     * Created in onCreate on the main thread. notifyRewardAdDismissed and notifyPayResult need
     * onCreate to have run.
     */
    private Handler handler;
    /**
     * May be null, and every use checks for that first.
     */
    protected ActivityPlugin plugin;

    /**
     * Both fields stay null until initWeChat or initQQ runs.
     */
    IWXAPI wxApi;
    Tencent qqApi;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Stats.init(this);
        Sugar.init(this);
        // Runs on every creation, clearing alarms and any shown notification left over from an
        // earlier session.
        NotificationScheduler.cancelNotifications();

        handler = new Handler();

        com.stats.sdk.Analytics.init(this);
        com.stats.sdk.agent.SessionTracker.setDebugMode(false);
        com.stats.sdk.agent.SessionTracker.start(this);
        new ActionHandler(this).start();

        // Immersive flags need KitKat, which is also why hideSystemUi carries @TargetApi.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideSystemUi();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // re-apply immersive mode when focus comes back
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideSystemUi();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void hideSystemUi() {
        View decor = getWindow().getDecorView();

        int flag = 0;
        // This check always passes when called from here, since callers already require KitKat.
        // With IMMERSIVE_STICKY the bars stay hidden and only reappear briefly after a swipe.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION       // hide navigation bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;  // immersive
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flag |= View.SYSTEM_UI_FLAG_FULLSCREEN           // hide status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE      // layout stable
                    // layout under navigation bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    // layout under status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }

        // Replaces all current system UI flags with the combined value.
        decor.setSystemUiVisibility(flag);
    }

    @Override
    public void onResume() {
        super.onResume();

        com.stats.sdk.agent.SessionTracker.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        com.stats.sdk.agent.SessionTracker.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Sugar sees every result first, and the plugin second if it exists.
        Sugar.onActivityResult(requestCode, resultCode, data);

        if (plugin != null) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ===== startup ========================================================

    void onStartup() {
    }

    protected void onPostStartup() {
    }

    // ===== plugin =========================================================

    protected void onPluginInit() {
    }

    protected boolean isPayHandledNatively() {
        return false;
    }

    protected void onPluginDestroy() {
    }

    // ===== reward ad callback =============================================

    public void onRewardAdCompleted() {
        // Native callbacks are queued to the Cocos GL thread rather than being called from the UI
        // thread.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Sugar.nativeRewardAdCompleted();
            }
        });
    }

    public void notifyRewardAdDismissed() {
        // Waits 500 ms on the main thread before queuing the native dismiss callback to the GL
        // thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Sugar.nativeRewardAdDismiss();
                    }
                });
            }
        }, 500);
    }

    // ===== wechat and qq init =============================================

    protected void initWeChat(String appId) {
        wxApi = WXAPIFactory.createWXAPI(this, appId, true);
        // Registers with the same appId that created the API object.
        wxApi.registerApp(appId);
    }

    protected void initQQ(String appId) {
        qqApi = Tencent.createInstance(appId, getApplicationContext());
    }

    protected void stopPlugin() {
        if (plugin != null) {
            plugin.stop();
        }
    }

    // ===== channel and version code =======================================

    public String getChannel() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = pi.applicationInfo.metaData;

            // If the app has no meta-data, the bundle is null. The resulting exception is caught
            // and the method returns null.
            return bundle.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getVersionCode() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

            // Returns the version code as a decimal string, so 12 becomes "12".
            return pi.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // ===== for platform which overrides ===================================

    protected boolean isPayOverridden() {
        return false;
    }

    protected void notifyPayFailed(final String orderId) {
        // When a subclass returns true from isPayOverridden, failures are not reported from here.
        if (!isPayOverridden()) {
            notifyPayResult(orderId, false);
        }
    }

    public void notifyPayResult(final String orderId, final boolean success) {
        // Both outcomes pass the same orderId to native code after the 500 ms delay and the
        // GL-thread hop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            Sugar.nativePaySucc(orderId);
                        } else {
                            Sugar.nativePayFailed(orderId);
                        }
                    }
                });
            }
        }, 500);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // any failure while saving state is swallowed
        try {
            super.onSaveInstanceState(outState);
        } catch (Throwable e) {
            // ignored
        }
    }
}
