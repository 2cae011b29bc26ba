/*
 * Checks the version name and code, the app id and the system version that AppInfo and
 * allaVel.AppInfo read for the test app. It also checks DeviceInfo's network type and screen size,
 * first with no system service to answer and then with the window service in place.
 */
package renvolia;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void readsAppAndDeviceInfo() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("1.0", allaVel.AppInfo.getVerName(app));
        assertEquals(1, AppInfo.getVerCode(app));
        assertEquals(app.getPackageName(), allaVel.AppInfo.getAppId(app));
        assertEquals(Build.VERSION.RELEASE, AppInfo.getSystemVersion());

        // the services are asked for by hidden names (""): none answers, so the unknown values
        assertEquals(-1, DeviceInfo.getNetworkType(app));
        // "00" is a width of 0 and a height of 0 joined together.
        assertEquals("00", DeviceInfo.getScreenSize(app));
        // a host that answers the hidden name with the window service gives the real size
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", app.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // The size is the width and then the height in pixels, joined with no separator, so a 320
        // by 470 screen would give 320470.
        assertEquals("" + screen.widthPixels + screen.heightPixels, DeviceInfo.getScreenSize(app));
    }
}
