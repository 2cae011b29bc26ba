package layaair.game.browser;

import android.util.Log;

/**
 * Stand-in for the Laya engine's bridge back to the game's scripts (not served here).
 * It hands nothing to a script engine: it logs each value under the tag "ExportJavaFunction".
 */
public class ExportJavaFunction {

    private static void back(Object scene, String method, Object value) {
        Log.i("ExportJavaFunction", method + "(" + value + ")");
    }

    public static void CallBackToJS(Object scene, String method, String value) {
        back(scene, method, value);
    }

    public static void CallBackToJS(Object scene, String method, boolean value) {
        back(scene, method, value);
    }

    public static void CallBackToJS(Object scene, String method, long value) {
        back(scene, method, value);
    }
}
