/*
 * Decodes protobuf-style wire bytes against a JSON schema. Each field begins with a key byte,
 * which is the field tag shifted left three bits plus the wire type, followed by a length. The
 * decoder maps tags to field names through the schema. One case checks nesting and repetition; the
 * other checks the two ways a decode is refused.
 */
package codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.appsflyer.newgame.pomelo.exception.PomeloException;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageDecoderTest {

    // The schema's keys are hidden (""), so a field's rule and type share one key, and the tags and
    // the nested messages share another: a schema the code can read names its messages by rule.
    private final MessageDecoder decoder = new MessageDecoder(new JSONObject(
            "{\"m\":{\"\":{\"1\":\"a\",\"REPEATED\":{\"\":{\"2\":\"b\",\"OPTIONAL\":{\"\":{}}},\"b\":{\"\":\"OPTIONAL\"}}},"
                    + "\"a\":{\"\":\"REPEATED\"}}}"));

    /**
     * Declared only because the field initializer's JSONObject constructor throws the checked
     * JSONException.
     */
    public MessageDecoderTest() throws JSONException {
    }

    @Test
    public void decodesRepeatedAndNestedFieldsByTagAndLength() throws Exception {
        // field 1 (length-delimited, 2 bytes) holding field 2 (an empty message), then field 1 empty
        byte[] data = {0x0A, 0x02, 0x12, 0x00, 0x0A, 0x00};
        // 0x0A is tag 1 with wire type 2 (1<<3|2), and 0x02 says two bytes follow. Those bytes,
        // 0x12 0x00, are tag 2 (2<<3|2) with length 0, an empty b. The trailing 0x0A 0x00 adds a
        // second, empty element to the repeated a.
        assertEquals("{\"a\":[{\"b\":{}},{}]}", decoder.decode("m", data));
    }

    @Test
    public void refusesAMessageWithoutNameAndATagTheSchemaLacks() {
        // An empty message name is refused with the decoder's own exception, before any bytes are
        // read.
        assertThrows(PomeloException.class, () -> decoder.decode("", new byte[]{0x0A, 0x00}));
        // 0x1A is tag 3 (3<<3|2), which the schema has no entry for, so the failed lookup surfaces
        // as a JSONException.
        assertThrows(JSONException.class, () -> decoder.decode("m", new byte[]{0x1A, 0x00}));
    }
}
