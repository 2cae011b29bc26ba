/*
 * Parses server replies with the shared Gson instance into the BrawlInfo, OptionSet, MatchData and
 * BrawlModes models, covering both well-formed replies and error replies. It also exercises
 * Summary.parse, which copies values from a JSONObject into a summary. When the object is null,
 * empty or holds a value of the wrong type, parse leaves the fields as they were.
 */
package fenviZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.appsflyer.GsonProvider;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void aReplyParsesIntoTheModelsAndTheSummaryReadsItsJson() throws Exception {
        // Nested JSON objects map to nested models: data.config, data.header and data.tag each
        // become their own object, and extras becomes a map.
        BrawlInfo info = GsonProvider.gson().fromJson("{\"code\":0,\"message\":\"ok\",\"data\":{"
                + "\"timestamp\":1700000000000,\"code\":\"c1\",\"tag\":{\"value\":\"t\"},\"config\":{\"url\":\"u\"},"
                + "\"header\":{\"summary\":\"s\",\"description\":\"d\"},\"extras\":{\"k\":1}}}", BrawlInfo.class);
        assertEquals(0, info.code);
        assertEquals(1700000000000L, info.data.timestamp);
        assertEquals("u", info.data.config.url);
        // a config without mode and level keeps the model's defaults
        assertEquals(1, info.data.config.mode);
        assertEquals(2, info.data.config.level);
        // Gson reads an untyped JSON number in a map as a Double, so the integer 1 comes back as
        // 1.0.
        assertEquals(1.0, info.data.extras.get("k"));

        // the keys that parse reads are hidden: all three read the one key ""
        BrawlInfo.Summary header = info.data.header;
        // parse takes its target as the first argument; here the header fills itself.
        header.parse(header, new JSONObject("{\"\":true}"));
        assertTrue(header.enabled);
        // One JSON true fills a boolean field and a string field: enabled becomes true and summary
        // becomes its text "true".
        assertEquals("true", header.summary);

        OptionSet options = GsonProvider.gson().fromJson("{\"code\":0,\"data\":[{\"id\":3,\"status\":4,"
                + "\"code\":{\"value\":\"v\"},\"match\":{\"id\":7,\"type\":2,\"players\":[{}],"
                + "\"modifiers\":[{\"type\":\"x\",\"weight\":0.5}]}}]}", OptionSet.class);
        OptionSet.Option option = options.data.get(0);
        assertEquals(4, option.status);
        assertEquals("v", option.code.value);
        assertEquals(2, option.match.type);
        // An empty object in players still counts as one entry.
        assertEquals(1, option.match.players.size());
        assertEquals(0.5f, option.match.modifiers.get(0).weight, 0f);

        MatchData match = GsonProvider.gson().fromJson(
                "{\"data\":{\"upcoming\":[{\"id\":9,\"map\":{\"name\":\"m\"}}]}}", MatchData.class);
        assertEquals("m", match.data.upcoming.get(0).map.name);
    }

    @Test
    public void aMalformedReplyGivesTheErrorPaths() throws Exception {
        try {
            // A reply cut off mid-value makes Gson throw JsonSyntaxException; fail runs only if
            // nothing was thrown.
            GsonProvider.gson().fromJson("{\"code\":", BrawlModes.class);
            fail();
        } catch (JsonSyntaxException expected) {
        }
        // an error envelope: code and message for the caller's error branch, no data
        BrawlModes error = GsonProvider.gson().fromJson("{\"code\":7,\"message\":\"denied\"}", BrawlModes.class);
        assertEquals(7, error.code);
        assertEquals("denied", error.message);
        // A reply with no data key leaves the field null, so callers must check it before reading.
        assertNull(error.data);

        // no value, or one of the wrong type: the current values stay
        BrawlInfo.Summary summary = new BrawlInfo().new Summary();
        summary.summary = "s";
        summary.parse(summary, null);
        summary.parse(summary, new JSONObject("{}"));
        assertEquals("s", summary.summary);
        // A string under the key sets summary but not the boolean enabled, which keeps its false
        // default.
        summary.parse(summary, new JSONObject("{\"\":\"yes\"}"));
        assertFalse(summary.enabled);
        assertEquals("yes", summary.summary);
    }
}
