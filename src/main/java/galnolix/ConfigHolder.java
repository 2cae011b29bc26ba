/*
 * Holds the net-opt config as an untyped object in one shared instance.
 * mediation.NetOptConfigLoader stores the parsed map here, and readers get whatever was last set,
 * or null before that.
 */
package galnolix;

/** The login config's net-opt section, which is also the net-opt module's config (set by mediation.NetOptConfigLoader). */
public class ConfigHolder {

    private static final ConfigHolder INSTANCE = new ConfigHolder();

    private Object netOptConfig;

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }

    public Object getNetOptConfig() {
        return netOptConfig;
    }

    public void setNetOptConfig(Object netOptConfig) {
        this.netOptConfig = netOptConfig;
    }
}
