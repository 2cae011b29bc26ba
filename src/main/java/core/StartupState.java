/*
 * Exposes one public mutable flag, false until set, on a shared instance.
 */
package core;

/** Set once the remote config has been taken in (feature.FeatureManager). */
public class StartupState {

    private static final StartupState INSTANCE = new StartupState();

    public boolean configReady = false;

    public static StartupState getInstance() {
        return INSTANCE;
    }
}
