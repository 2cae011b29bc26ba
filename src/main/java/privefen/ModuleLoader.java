/*
 * A single eagerly built instance; init does no work of its own but forwards to EventBridge's
 * singleton init, so calling it twice calls that twice.
 */
package privefen;

import bridge.EventBridge;

/** Loads the modules that talk with the game once its scripts call init: the bridge's incoming messages. */
public class ModuleLoader {
    private static final ModuleLoader instance = new ModuleLoader();

    public static ModuleLoader getInstance() {
        return instance;
    }

    public void init() {
        EventBridge.getInstance().init();
    }
}
