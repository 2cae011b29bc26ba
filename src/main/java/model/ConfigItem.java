package model;

import json.JsonName;

public class ConfigItem {
    @JsonName("")
    public String key;
    @JsonName("")
    public String value;
    @JsonName("")
    public int type;
    @JsonName("")
    public int level;
    @JsonName("")
    public String tag;
}
