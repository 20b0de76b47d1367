/*
 * Static hub between SugarActivity and native code. Share results are queued onto the GL thread
 * before they reach native, share intents start through the stored activity, and activity results
 * go to the QQ SDK.
 */
package com.teltano.sugar;

import android.content.Intent;

import com.tencent.tauth.Tencent;

/**
 * The bridge between the activity and the game's native side. The native methods are implemented
 * by the game's native library and must be called on the GL thread.
 */
public class Sugar {
    /**
     * Set by init; every static helper here uses it, so init has to run before any of them.
     */
    static SugarActivity activity;

    static void init(SugarActivity sugarActivity) {
        activity = sugarActivity;
    }

    public static native void nativeRewardAdCompleted();

    public static native void nativeRewardAdDismiss();

    public static native void nativePaySucc(String orderId);

    public static native void nativePayFailed(String orderId);

    public static native void nativeShareSuccess(int platform);

    /**
     * platform is the number the share started with; the tests see shareSuccess 2 and shareSuccess
     * 5 arrive on the GL thread.
     */
    static void onShareSuccess(final int platform) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeShareSuccess(platform);
            }
        });
    }

    /**
     * Goes through the system chooser, so that a share aimed at a package that is not installed
     * does not crash the game.
     */
    static void startShareIntent(Intent intent) {
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * QQ answers a share with an activity result; the QQ SDK hands it to that share's listener.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }
}
