/*
 * Decodes a tagged binary message into a JSONObject, guided by a schema keyed by message name.
 * decode wraps the bytes and resets offset, then decodeFields loops: it reads a one-byte header,
 * maps the tag to a field, and hands off to readValue or readIntoArray by the field's rule. The
 * ByteBuffer position and the offset field are advanced together, so every reader must keep them
 * in step. Nested messages recurse into decodeFields with a narrower end. Per-call state lives in
 * buffer and offset, so decode calls on one instance must not overlap.
 */
package codec;

import com.appsflyer.newgame.pomelo.exception.PomeloException;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;
import util.TextUtil;

public class MessageDecoder {
    private ByteBuffer buffer;
    private JSONObject schema;
    private int offset;

    public MessageDecoder() {
    }

    public MessageDecoder(JSONObject schema) {
        this.schema = schema;
    }

    public JSONObject getSchema() {
        return this.schema;
    }

    public void setSchema(JSONObject schema) {
        this.schema = schema;
    }

    /**
     * Throws PomeloException with the name appended for an empty name or null data, and returns
     * null when no schema is set. Otherwise it decodes up to data.length and returns the result as
     * a JSON string.
     */
    public String decode(String name, byte[] data) throws PomeloException, JSONException {
        if (TextUtil.isEmpty(name) || data == null) {
            throw new PomeloException(StringDecoder.decode(new byte[0], "") + name);
        }
        this.buffer = ByteBuffer.wrap(data);
        this.offset = 0;
        JSONObject schema = this.schema;
        if (schema != null) {
            return decodeFields(new JSONObject(), schema.getJSONObject(name), data.length).toString();
        }
        return null;
    }

    /**
     * Reads fields until offset reaches end. The tag is turned into a field name through a
     * string-keyed tag table in messageSchema, and that name's entry supplies rule and type.
     * OPTIONAL and REQUIRED overwrite any earlier value under the name. REPEATED creates a
     * JSONArray the first time and appends after that, so values spread over several headers
     * collect into one array.
     */
    private JSONObject decodeFields(JSONObject result, JSONObject messageSchema, int end) throws JSONException {
        while (this.offset < end) {
            JSONObject header = readHeader();
            JSONObject tags = messageSchema.getJSONObject(StringDecoder.decode(new byte[0], ""));
            int tag = header.getInt(StringDecoder.decode(new byte[0], ""));
            header.getInt(StringDecoder.decode(new byte[0], ""));
            String fieldName = tags.getString(tag + "");
            JSONObject field = messageSchema.getJSONObject(fieldName);
            String rule = field.getString(StringDecoder.decode(new byte[0], ""));
            String type = field.getString(StringDecoder.decode(new byte[0], ""));
            switch (FieldRule.valueOf(rule)) {
                case OPTIONAL:
                case REQUIRED:
                    result.put(fieldName, readValue(type, messageSchema));
                    continue;
                case REPEATED:
                    if (result.isNull(fieldName)) {
                        result.put(fieldName, new JSONArray());
                    }
                    readIntoArray(result.getJSONArray(fieldName), type, messageSchema);
                    continue;
            }
        }
        return result;
    }

    private boolean isFieldAbsent() throws JSONException {
        return this.schema.getJSONObject(StringDecoder.decode(new byte[0], "")).isNull(peekHeader().getInt(StringDecoder.decode(new byte[0], "")) + "");
    }

    // Splits the key into its low three bits and the remaining bits.
    private JSONObject readHeader() throws JSONException {
        // Masking with 0xff makes the key unsigned. For example, byte 0x1A (26) splits into 26 & 7
        // = 2 and 26 >> 3 = 3.
        int key = readByte() & 0xff;
        JSONObject header = new JSONObject();
        header.put(StringDecoder.decode(new byte[0], ""), key & 7);
        header.put(StringDecoder.decode(new byte[0], ""), key >> 3);
        return header;
    }

    private JSONObject readWideHeader() throws JSONException {
        // Same split as readHeader, but over a four-byte key converted by ByteUtil.toInt; offset
        // advances by four.
        int key = ByteUtil.toInt(readIntBytes(false));
        JSONObject header = new JSONObject();
        header.put(StringDecoder.decode(new byte[0], ""), key & 7);
        header.put(StringDecoder.decode(new byte[0], ""), key >> 3);
        return header;
    }

    private JSONObject peekHeader() throws JSONException {
        // Same split again, but reads without moving offset or the buffer position.
        int key = ByteUtil.toInt(peekIntBytes());
        JSONObject header = new JSONObject();
        header.put(StringDecoder.decode(new byte[0], ""), key & 7);
        header.put(StringDecoder.decode(new byte[0], ""), key >> 3);
        return header;
    }

    private Object readValue(String type, JSONObject messageSchema) throws JSONException {
        // UINT32 reads one unsigned byte (0..255), and the signed int types read one signed byte
        // (-128..127). FLOAT and DOUBLE use absolute gets at offset, which leave position alone,
        // so position is reset to the new offset afterwards.
        switch (ValueType.fromName(StringDecoder.decode(new byte[0], "") + type)) {
            case UINT32:
                return readByte() & 0xff;
            case SINT32:
            case INT32:
                return (int) readByte();
            case FLOAT: {
                float value = this.buffer.getFloat(this.offset);
                this.offset += 4;
                ((Buffer) this.buffer).position(this.offset);
                return value;
            }
            case DOUBLE: {
                double value = this.buffer.getDouble(this.offset);
                this.offset += 8;
                ((Buffer) this.buffer).position(this.offset);
                return value;
            }
            case STRING: {
                // The length is a single unsigned byte, so at most 255 bytes are read. The
                // relative get has already moved position, so only offset needs the bump.
                int length = readByte() & 0xff;
                byte[] bytes = new byte[length];
                this.buffer.get(bytes, 0, length);
                this.offset += length;
                return new String(bytes, ProtoConstants.CHARSET);
            }
            default: {
                // Any other type is looked up in the nested-message table of messageSchema, and an
                // unknown type yields null. A one-byte length bounds the recursion; for example,
                // offset 10 with length 5 decodes fields until offset reaches 15.
                JSONObject nested = messageSchema.isNull(StringDecoder.decode(new byte[0], "")) ? new JSONObject() : messageSchema.getJSONObject(StringDecoder.decode(new byte[0], ""));
                if (!nested.isNull(type)) {
                    JSONObject nestedSchema = nested.getJSONObject(type);
                    int length = readByte() & 0xff;
                    JSONObject nestedResult = new JSONObject();
                    decodeFields(nestedResult, nestedSchema, this.offset + length);
                    return nestedResult;
                }
                return null;
            }
        }
    }

    private void readIntoArray(JSONArray array, String type, JSONObject messageSchema) throws JSONException {
        // Types other than STRING and MESSAGE are packed: a one-byte count comes first, followed
        // by that many values. Strings and messages add a single element per header.
        ValueType valueType = ValueType.fromName(type);
        if (valueType != ValueType.STRING && valueType != ValueType.MESSAGE) {
            int count = readByte() & 0xff;
            for (int i = 0; i < count; i++) {
                array.put(readValue(type, messageSchema));
            }
            return;
        }
        array.put(readValue(type, messageSchema));
    }

    private byte readByte() {
        byte b = this.buffer.get();
        this.offset++;
        return b;
    }

    // Reads four bytes at the current offset; the offset only advances when not peeking.
    private byte[] readIntBytes(boolean peek) {
        ByteBuffer bytes = ByteBuffer.allocate(4);
        int start = this.offset;
        // The absolute getInt does not move position, which is what makes peeking possible. When
        // not peeking, position is set explicitly so that it matches offset again.
        bytes.putInt(this.buffer.getInt(start));
        if (!peek) {
            this.offset = start + 4;
            ((Buffer) this.buffer).position(this.offset);
        }
        ((Buffer) bytes).flip();
        return bytes.array();
    }

    private byte[] peekIntBytes() {
        return readIntBytes(true);
    }
}
