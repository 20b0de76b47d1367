/*
 * Robolectric shadow that replaces Sugar's native methods, so tests run without the native
 * library. Each call is appended as "name args@thread" to a shared list that tests read and clear.
 */
package com.teltano.sugar;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the game's native side: records each native call with the thread it came on.
 */
@Implements(Sugar.class)
public class ShadowSugar {
    /**
     * Synchronized because calls are appended on the GL thread while the test thread reads; tests
     * clear it in their set-up.
     */
    static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call) {
        // The thread name lets tests assert the GL thread, as in "paySucc o1@GLThread".
        calls.add(call + "@" + Thread.currentThread().getName());
    }

    @Implementation
    protected static void nativeRewardAdCompleted() {
        record("rewardAdCompleted");
    }

    @Implementation
    protected static void nativeRewardAdDismiss() {
        record("rewardAdDismiss");
    }

    @Implementation
    protected static void nativePaySucc(String orderId) {
        record("paySucc " + orderId);
    }

    @Implementation
    protected static void nativePayFailed(String orderId) {
        record("payFailed " + orderId);
    }

    @Implementation
    protected static void nativeShareSuccess(int platform) {
        record("shareSuccess " + platform);
    }
}
