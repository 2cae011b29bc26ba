/*
 * Holds one configuration entry as key, value, type, level and tag, filled through serialized
 * field names.
 */
package model;

import annotations.SerializedName;

public class ConfigItem {
    @SerializedName("")
    public String key;
    @SerializedName("")
    public String value;
    @SerializedName("")
    public int type;
    @SerializedName("")
    public int level;
    @SerializedName("")
    public String tag;
}
