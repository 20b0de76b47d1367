package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Cocos2d-x engine's activity. There is no renderer: runOnGLThread runs each
 * runnable, in order, on one thread of its own that stands for the GL thread.
 */
public class Cocos2dxActivity extends Activity {
    private static final ExecutorService glThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "GLThread");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Cocos2d-x queues this on its GLSurfaceView's render thread, not on a daemon executor.
     */
    public void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
