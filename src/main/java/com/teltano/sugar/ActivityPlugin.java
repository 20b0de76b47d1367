/*
 * Gives a channel build two hooks: it receives activity results and is told when to stop.
 */
package com.teltano.sugar;

import android.content.Intent;

/**
 * A channel plug-in that a subclass of SugarActivity hands in through its plugin field.
 */
public interface ActivityPlugin {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void stop();
}
