/*
 * One eagerly created instance holds the start flags and settings as public fields, which callers
 * set directly (StartupHelper sets initialized and jsBridgeEnabled) and read through the getters
 * or the fields. No field is volatile or synchronized, so a write on one thread carries no
 * visibility promise to another. The activity is not stored here at all.
 */
package privefen;

import android.app.Activity;

/**
 * The SDK layer's start state, as the bridge reads it: whether the game has called init and the
 * bridge has started, the channel the game gave, the Cocos script settings and the game activity.
 */
public class SdkState {
    private static final SdkState instance = new SdkState();
    public boolean initCalled;
    public boolean initialized;
    // the Cocos engine's script bridge is up (set when the game's scripts call init)
    public boolean jsBridgeEnabled;
    public int configType;
    public String customScriptPrefix;
    private int channelCode;
    public String adChannelCode;
    private String branchAppId;

    public static SdkState getInstance() {
        return instance;
    }

    /**
     * Sets all three channel values in one call, so they always change together.
     */
    public void setChannelInfo(int channelCode, String adChannelCode, String branchAppId) {
        this.channelCode = channelCode;
        this.adChannelCode = adChannelCode;
        this.branchAppId = branchAppId;
    }

    public int getConfigType() {
        return configType;
    }

    public String getCustomScriptPrefix() {
        return customScriptPrefix;
    }

    /**
     * Looked up from AppContext on every call rather than cached, so it follows whatever activity
     * AppContext currently reports.
     */
    public Activity getActivity() {
        return util.AppContext.getActivity();
    }
}
