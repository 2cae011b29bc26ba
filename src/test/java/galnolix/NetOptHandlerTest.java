/*
 * Loads two net-opt sections through NetOptConfigLoader and checks the NetOptHandler singleton
 * after each one: its finished flag, its sampling percent and the values the net-opt listener
 * receives. Before any section is loaded, the sampling percent is 100.
 */
package galnolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.netopt.netopt.NetOptCtrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mediation.NetOptConfigLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetOptHandlerTest {

    @Test
    public void theLoginsNetOptSectionTurnsItOnAndOff() {
        List<Boolean> netOpt = new ArrayList<>();
        NetOptCtrl.getInstance().setNetOptListener(netOpt::add);
        NetOptHandler handler = NetOptHandler.getInstance();
        assertEquals(100f, handler.getSamplingPercent(), 0f);

        NetOptConfigLoader.getInstance().loadConfig("{\"finished\":true,\"limit\":25}");
        assertTrue(handler.isFinished());
        // The first section's limit of 25 becomes the sampling percent.
        assertEquals(25f, handler.getSamplingPercent(), 0f);
        // a later section is merged: its flag is read under the hidden key "", the rate stays
        NetOptConfigLoader.getInstance().loadConfig("{\"\":false}");
        assertFalse(handler.isFinished());
        // The second section has no limit, so the earlier 25 is kept and not reset to 100.
        assertEquals(25f, handler.getSamplingPercent(), 0f);
        // One listener call per section, true then false, matching the finished flag each time.
        assertEquals(Arrays.asList(true, false), netOpt);
    }
}
