package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK. There is no QQ app here: a share keeps its bundle and listener as QQ
 * would while it is open, and QQ's answer, an activity result, goes to that share's listener.
 */
public class Tencent {
    private static IUiListener shareListener;

    public final String appId;
    public Bundle shareParams;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** The share call, QQ or QZone by the bundle's "cflag". */
    public void a(Activity activity, Bundle params, IUiListener listener) {
        shareParams = params;
        shareListener = listener;
    }

    /**
     * Hands QQ's answer to the share in progress (or to the given listener): onComplete when QQ
     * answered RESULT_OK, onCancel otherwise. False when nobody waits for an answer.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        IUiListener target = listener != null ? listener : shareListener;
        shareListener = null;
        if (target == null) {
            return false;
        }

        if (resultCode == Activity.RESULT_OK) {
            target.onComplete(data);
        } else {
            target.onCancel();
        }
        return true;
    }
}
