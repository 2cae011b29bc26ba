/*
 * One eagerly created instance maps each report to a static util.EventReporter call made with the
 * current AppState context, except flush, which goes to EventLogger.flush. Level lists and
 * versions become event strings, tags and dimensions go with a numeric value, and errors go
 * through reportError.
 */
package service_brawl;

import android.content.Context;

import com.appsflyer.AppState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quaronix.EventNames;
import renvolia.EventLogger;
import util.EventReporter;

/** The game's stats (quaronix.SdkFacade): each report goes to the analytics agent (util.EventReporter) or the event log. */
public class StatsReporter {
    private static final StatsReporter instance = new StatsReporter();

    public static StatsReporter getInstance() {
        return instance;
    }

    private static Context context() {
        return AppState.getContext();
    }

    /**
     * The list is turned into text with String.valueOf, so [1, 2, 3] is sent as the string "[1, 2,
     * 3]" under stepEvent, and a null list becomes "null".
     */
    public void reportLevels(List<Integer> levels) {
        EventReporter.onEvent(context(), EventNames.stepEvent, String.valueOf(levels));
    }

    /**
     * The tag itself is the event name, sent with a fresh empty map and poolSize as the value.
     */
    public void reportTag(int poolSize, String tag) {
        EventReporter.onEventValue(context(), tag, new HashMap<String, String>(), poolSize);
    }

    /**
     * The caller's map goes as the parameters under stepEvent, with maxTimes as the value.
     */
    public void reportDimensions(int maxTimes, Map<String, String> dimension) {
        EventReporter.onEventValue(context(), EventNames.stepEvent, dimension, maxTimes);
    }

    public void flush() {
        EventLogger.flush();
    }

    public void reportError(String errorInfo) {
        EventReporter.reportError(context(), errorInfo);
    }

    public void reportVersion(String version) {
        EventReporter.onEvent(context(), EventNames.appStart, version);
    }
}
