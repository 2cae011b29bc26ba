/*
 * Exercises the vibration helpers against Robolectric's vibrator shadow. Malformed JSON must leave
 * the vibrator untouched, a JSON object holding a pattern array sets both the pattern and the
 * repeat index, a one-shot call sets its duration, and cancel flags the shadow. Before any call,
 * the device's vibrator is registered under the service name the helpers look it up by, because
 * otherwise their calls would not reach this shadow.
 */
package allaVel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class VibratorUtilTest {

    @Test
    public void jsonPatternAndOneShotReachTheVibratorAndCancelStopsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Vibrator device = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // the code asks for the service by a hidden name (""): the host answers it with the vibrator
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", device);
        ShadowVibrator vibrator = shadowOf(device);

        VibratorUtil.vibrateJson(app, "{not json", -1);
        // Parsing fails before any vibrator call, so no pattern has been recorded.
        assertEquals(null, vibrator.getPattern());

        // the pattern's key as the program reads it
        String key = codec.StringDecoder.decode(new byte[]{64, 88, 70, 66, 85, 66, 94}, "");
        // The pattern is stored under the key as the program decodes it, not under a literal key.
        // The last argument is the repeat index and reaches the vibrator unchanged.
        VibratorUtil.vibrateJson(app, new JSONObject().put(key, new JSONArray("[0,100,50,200]")).toString(), 1);
        assertArrayEquals(new long[]{0, 100, 50, 200}, vibrator.getPattern());
        assertEquals(1, vibrator.getRepeat());

        VibratorUtil.vibrate(app, 300);
        assertEquals(300, vibrator.getMilliseconds());
        VibratorUtil.cancelVibrate(app);
        assertTrue(vibrator.isCancelled());
    }
}
