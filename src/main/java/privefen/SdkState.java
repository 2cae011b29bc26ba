package privefen;

/** The SDK layer's start state, as the bridge reads it. */
public class SdkState {
    private static final SdkState instance = new SdkState();
    public boolean initialized;

    public static SdkState getInstance() {
        return instance;
    }
}
