/*
 * Holds the last feature config as an Object. It is null until FeatureManager.applyConfig parses
 * one.
 */
package feature;

/** The remote config's feature section, which is also the net-opt module's config (set by FeatureManager). */
public class NetOptConfigProvider {

    private static final NetOptConfigProvider INSTANCE = new NetOptConfigProvider();

    /**
     * Package-private, so feature classes set it directly; other callers read it through
     * getConfig.
     */
    Object config;

    public static NetOptConfigProvider getInstance() {
        return INSTANCE;
    }

    public Object getConfig() {
        return config;
    }
}
