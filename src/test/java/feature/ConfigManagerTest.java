/*
 * Feeds two feature sections through FeatureManager.applyConfig and checks that ConfigManager's
 * enabled flag follows each one. The net-opt listener should receive true and then false, one call
 * per section. The sample rate stays at 100 throughout because neither section carries a rate.
 */
package feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.netopt.netopt.NetOptCtrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void theFeatureSectionTurnsNetOptOnAndOff() {
        List<Boolean> netOpt = new ArrayList<>();
        // The listener records, in order, each value the net-opt controller is given.
        NetOptCtrl.getInstance().setNetOptListener(netOpt::add);

        FeatureManager.getInstance().applyConfig("{\"enabled\":true,\"region\":\"eu\"}");
        assertTrue(ConfigManager.getInstance().isEnabled());
        // a later section is merged: its flag is read under the hidden key ""
        FeatureManager.getInstance().applyConfig("{\"\":false}");
        assertFalse(ConfigManager.getInstance().isEnabled());
        assertEquals(Arrays.asList(true, false), netOpt);
        assertEquals(100f, ConfigManager.getInstance().getSampleRate(), 0f);
    }
}
