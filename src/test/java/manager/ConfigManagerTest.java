/*
 * Parses a login reply with Gson, gives its data to UserInfoManager.setInfo and the whole reply to
 * ConfigManager.apply, then reads both back. The uid is 0 before any login. The net-opt listener
 * is registered first so that the switch made during apply is captured. The config lookups show
 * how one stored string answers the boolean, number and string getters.
 */
package manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import api.LoginResponse;

import com.appsflyer.netopt.netopt.NetOptCtrl;
import com.appsflyer.GsonProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void aLoginsUserIsKeptAndItsConfigAnswers() {
        List<Boolean> netOpt = new ArrayList<>();
        NetOptCtrl.getInstance().setNetOptListener(netOpt::add);
        UserInfoManager user = UserInfoManager.getInstance();
        assertEquals(0, user.getUid());

        LoginResponse login = GsonProvider.gson().fromJson("{\"code\":0,\"data\":{\"uid\":1001,\"token\":\"t-1\","
                + "\"appInfo\":{\"appId\":\"app-7\"},\"extras\":{\"vip\":true},\"config\":{\"version\":\"3\","
                + "\"extras\":{\"ads\":\"1\",\"level\":\"x\"},\"scores\":{\"gems\":5},\"rating\":{\"value\":4.5},"
                + "\"flags\":{\"finished\":true}}}}", LoginResponse.class);
        user.setInfo(login.data);
        ConfigManager.getInstance().apply(login);
        assertEquals(1001, user.getUid());
        assertEquals("t-1", user.getToken());
        assertEquals("app-7", user.getAppId());
        // The top-level data.extras, not config.extras, is serialized back as the user's extras
        // JSON.
        assertEquals("{\"vip\":true}", user.getExtrasJson());

        ConfigManager config = ConfigManager.getInstance();
        // The string "1" under ads counts as enabled.
        assertTrue(config.getEnableFunc("ads"));
        // The string "x" is not a number, so getNumberValue returns the default 3, while
        // getStringValue reads the same entry as "x".
        assertEquals(3f, config.getNumberValue("level", 3f), 0f);
        assertEquals("x", config.getStringValue("level", ""));
        // Untyped JSON numbers come back as Double, so the integer 5 reads as 5.0.
        assertEquals(5.0, config.getCustomMap().get("gems"));
        // rating.value 4.5 is read as a float.
        assertEquals(4.5f, config.getRating(), 0f);
        // its net-opt section reached the net-opt switch
        assertEquals(Arrays.asList(true), netOpt);
    }
}
