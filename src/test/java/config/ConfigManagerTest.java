/*
 * Feeds one parsed config reply to the config singleton and checks every lookup against it: the
 * boolean, number and string values from the extras, the custom values from the tags, the rating,
 * and the feature flags that reach the net-opt switch. Before the reply, the lookups answer their
 * defaults and the custom values are null. Afterwards, an empty reply and a malformed raw save
 * leave the values taken in from the reply in place.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.appsflyer.netopt.netopt.NetOptCtrl;
import com.appsflyer.GsonProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.ConfigResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void aConfigReplyIsTakenInAndTheLookUpsAnswerFromIt() {
        List<Boolean> netOpt = new ArrayList<>();
        // The listener collects every value the switch receives, so the test can see that exactly
        // one call was made.
        NetOptCtrl.getInstance().setNetOptListener(netOpt::add);
        ConfigManager config = ConfigManager.getInstance();
        assertNull(config.getCustomValues());
        assertTrue(config.getBooleanValue("sound", true));

        config.handleResponse(GsonProvider.gson().fromJson("{\"code\":0,\"data\":{\"version\":\"7\",\"config\":{"
                + "\"extras\":{\"sound\":true,\"hd\":1,\"night\":0,\"speed\":\"2.5\",\"title\":\"Hi\"},"
                + "\"tags\":{\"coins\":10},\"rating\":{\"value\":0.4},\"flags\":{\"enabled\":true}}}}", ConfigResponse.class));
        assertTrue(config.getEnableFunc("sound"));
        // a numeric flag is on only when it is 1; any other number gives the default
        assertTrue(config.getBooleanValue("hd", false));
        // night is 0, not 1, so the default true comes back.
        assertTrue(config.getBooleanValue("night", true));
        assertEquals(2.5f, config.getNumberValue("speed", 0f), 0f);
        // title holds text, not a number, so the default 1 comes back.
        assertEquals(1f, config.getNumberValue("title", 1f), 0f);
        assertEquals("Hi", config.getStringValue("title", ""));
        assertEquals("none", config.getStringValue("missing", "none"));
        // Gson reads untyped numbers as doubles, so the integer 10 comes back as 10.0.
        assertEquals(10.0, config.getCustomValues().get("coins"));
        assertEquals(0.4f, config.getRating(), 0f);
        // the feature section reached the net-opt switch, which turned the module on
        assertEquals(Arrays.asList(true), netOpt);

        // a reply without a config keeps the one taken in; a malformed raw reply is not saved and throws nothing
        config.handleResponse(GsonProvider.gson().fromJson("{\"code\":0,\"data\":{}}", ConfigResponse.class));
        config.saveConfig("{\"data\":");
        assertEquals("Hi", config.getStringValue("title", ""));
    }
}
