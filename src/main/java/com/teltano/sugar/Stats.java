/*
 * Stores the application context rather than the activity, so the reference outlives any one
 * activity.
 */
package com.teltano.sugar;

import android.content.Context;

/**
 * Keeps the application context for the game's stats.
 */
class Stats {
    private static Context context;

    static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
