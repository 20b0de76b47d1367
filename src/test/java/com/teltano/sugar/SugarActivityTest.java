package com.teltano.sugar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SugarActivityTest {
    @Before
    public void clearNativeCalls() {
        ShadowSugar.calls.clear();
    }

    @Test
    public void launch() {
        SugarActivity activity = Robolectric.buildActivity(SugarActivity.class).setup().get();

        assertSame(activity, Sugar.activity);
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, flags);
        assertTrue(ShadowLog.getLogsForTag("SessionTracker").toString().contains("session started"));
        assertEquals("teltano", activity.getChannel());
        assertEquals("1", activity.getVersionCode());
    }
}
