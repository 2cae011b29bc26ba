/*
 * Holds only an empty nested type, AdUnit, with no fields or behaviour.
 */
package adunit;

/** The ad unit of a network in adconfig.AdNetworkConfig; nothing reads its fields. */
public class AdUnitConfig {

    public static class AdUnit {
    }
}
