package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos engine's game activity (not served here): it has no GL view,
 * so work for the GL thread runs on the UI thread.
 */
public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
