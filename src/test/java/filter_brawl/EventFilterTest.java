/*
 * Checks one EventFilter instance: a pair or map under a name is accepted unless it equals the
 * last value accepted under that name.
 */
package filter_brawl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Map;

/** The filter of map and pair events: a repeat of the last value under a name is dropped. */
public class EventFilterTest {

    @Test
    public void aRepeatedValueIsDropped() {
        EventFilter filter = new EventFilter();
        assertTrue(filter.acceptPair("lang", "en"));
        assertFalse(filter.acceptPair("lang", "en"));
        // A changed value under the same name passes again.
        assertTrue(filter.acceptPair("lang", "de"));
        assertTrue(filter.acceptMap("level", Map.of("n", 1)));
        // Two separate Map.of instances with equal contents count as a repeat, so maps are
        // compared by value.
        assertFalse(filter.acceptMap("level", Map.of("n", 1)));
    }
}
