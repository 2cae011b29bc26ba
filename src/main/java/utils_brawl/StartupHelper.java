/*
 * init sets SdkState's initialized and jsBridgeEnabled flags first and only then calls
 * BridgeDispatcher.refresh, so anything refresh reads from SdkState already sees both flags true.
 */
package utils_brawl;

import privefen.BridgeDispatcher;
import privefen.SdkState;

/**
 * Starts the bridge once the game's scripts call init: from then on the game takes what the SDK
 * layer hands it, and what waited (the start, the launch flag, the saved config, queued payloads) goes out.
 */
public class StartupHelper {
    private static final StartupHelper instance = new StartupHelper();

    public static StartupHelper getInstance() {
        return instance;
    }

    public void init() {
        SdkState.getInstance().initialized = true;
        SdkState.getInstance().jsBridgeEnabled = true;
        BridgeDispatcher.getInstance().refresh();
    }
}
