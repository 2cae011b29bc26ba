/*
 * Holds one field's value, type name and numeric tag as a serializable bean, and can render the
 * three as a JSONObject whose keys come from StringDecoder.
 */
package codec;

import java.io.Serializable;

import org.json.JSONObject;

import strings.StringDecoder;

public class FieldInfo implements Serializable {
    private String value;
    private String type;
    private int tag;

    public FieldInfo() {
    }

    public FieldInfo(String value, String type, int tag) {
        this.value = value;
        this.type = type;
        this.tag = tag;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTag() {
        return this.tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Builds a new JSONObject on each call; if any put throws, the stack trace is printed and the
     * object is returned with whatever was added before the failure.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[0], ""), this.value);
            jsonObject.put(StringDecoder.decode(new byte[0], ""), this.type);
            jsonObject.put(StringDecoder.decode(new byte[0], ""), this.tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
