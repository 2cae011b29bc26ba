/*
 * isAvailable asks AppStatus on every call, so the answer changes as soon as AppStatus's ready
 * state does.
 */
package env_brawl;

import app.AppStatus;

/** Whether the app has started the SDK layer (app.AppStatus). */
public class EnvironmentChecker {

    private static final EnvironmentChecker INSTANCE = new EnvironmentChecker();

    public static EnvironmentChecker getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return AppStatus.getInstance().isReady();
    }
}
