/*
 * Stores two plain fields, the net-opt flag and a user id; each setter replaces its field whole.
 */
package core;

/** The net-opt state and the user it is on for, as the feature switch (feature.ConfigManager) last set them. */
public class NetOptService {

    private static final NetOptService INSTANCE = new NetOptService();

    private boolean enabled;
    private String userId;

    public static NetOptService getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
