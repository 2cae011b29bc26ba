/*
 * Extends the engine's activity. Once the engine's own onCreate has run, it gives the bridge
 * dispatcher a callback into the game's scripts, and then binds the ad manager to this activity
 * and its content view.
 */
package app;

import android.os.Bundle;

import ads.AdManager;

import bridge.CocosJsCallback;
import org.cocos2dx.lib.Cocos2dxActivity;
import privefen.BridgeDispatcher;

/** The game activity: the engine's, with the bridge's callback into the game's scripts and the ads hooked up. */
public class GameActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BridgeDispatcher.getInstance().setDelegate(new CocosJsCallback());
        // the ads' listeners and the banner, at the bottom of the game's view
        AdManager.getInstance().bindActivity(this, findViewById(android.R.id.content));
    }
}
