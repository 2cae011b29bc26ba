/*
 * Tests the ReferrerHelper singleton against a fake Play Store install referrer service built with
 * Robolectric. Before a store is installed, no referrer is stored. After that, init binds to the
 * fake service, and the referrer that comes back is both kept and handed to the listener. The
 * listener is set before init, and the main looper is idled so that the service's answer is
 * delivered before the checks.
 */
package referrer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReferrerHelperTest {

    @Test
    public void referrerFromTheStoreIsStoredAndPassedOn() {
        Application app = RuntimeEnvironment.getApplication();
        String referrer = "utm_source=news&utm_campaign=spring";
        // the start asked already: without a Play Store the service is unavailable, nothing is stored
        assertEquals("", ReferrerHelper.getInstance().getInstallReferrer());
        List<String> told = new ArrayList<>();
        // told::add collects every referrer the helper passes on, so the check can show that it
        // was told exactly once.
        ReferrerHelper.getInstance().setListener(told::add);

        // a Play Store stand-in whose referrer service answers from the request
        PackageInfo store = new PackageInfo();
        // The install referrer client looks for the store under this package name before it binds.
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        // The component and the action of the bind intent must match what the client asks for, or
        // Robolectric binds nothing and the connection never opens.
        ComponentName service = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service);
        // Registering the service and its intent filter lets the package manager resolve the bind
        // intent.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(bind.getAction()));
        // The Stub is the binder handed back on bind, so the client's calls reach the override
        // below in the same process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) { // the service call (its name minified in the client library)
                Bundle reply = new Bundle();
                // Answers with the referrer only when the request names this app's package, so a
                // request with a wrong package_name shows up as an empty referrer.
                reply.putString("install_referrer", request.getString("package_name").equals(app.getPackageName()) ? referrer : "");
                reply.putLong("referrer_click_timestamp_seconds", 100);
                reply.putLong("install_begin_timestamp_seconds", 200);
                return reply;
            }
        });

        ReferrerHelper.getInstance().init(app);
        // The bind and the referrer callback are posted to the main looper, and idling it delivers
        // them before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(referrer), told);
        assertEquals(referrer, ReferrerHelper.getInstance().getInstallReferrer());
    }
}
