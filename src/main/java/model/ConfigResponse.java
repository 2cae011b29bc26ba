/*
 * Extends ApiResponse with Data as its payload type; Data groups the config (typed as
 * ClanDetails.ClanInfo), a version string and one Settings name-value pair.
 */
package model;

import response.ClanDetails;

/** The remote-config reply: the config with its version, and a named setting. */
public class ConfigResponse extends ApiResponse<ConfigResponse.Data> {

    public static class Data {
        public ClanDetails.ClanInfo config;
        public String version;
        public Settings settings;
    }

    public static class Settings {
        public String name;
        public String value;
    }
}
