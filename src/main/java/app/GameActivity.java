package app;

import android.os.Bundle;

import bridge.CocosJsCallback;
import org.cocos2dx.lib.Cocos2dxActivity;
import privefen.BridgeDispatcher;
import privefen.SdkState;

/** The game activity: the engine's, with the bridge's callback into the game's scripts hooked up. */
public class GameActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkState.getInstance().jsBridgeEnabled = true;
        BridgeDispatcher.getInstance().setDelegate(new CocosJsCallback());
    }
}
