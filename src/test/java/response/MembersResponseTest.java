/*
 * Parses MembersResponse replies with the Gson from GsonProvider and checks how Page.merge folds a
 * newer page into the current one. Values the newer page sets replace the current ones, even 0,
 * and absent values leave them alone. The finished flag follows the JSON when JSON is given and
 * otherwise only turns on. Members compare and hash by id.
 */
package response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.GsonProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MembersResponseTest {

    /**
     * Wraps a page's JSON in a full reply with code 0, so that parsing takes the same path as a
     * server reply, then takes the page out.
     */
    private static MembersResponse.Page page(String json) {
        return GsonProvider.gson().fromJson("{\"code\":0,\"data\":{\"page\":" + json + "}}",
                MembersResponse.class).data.page;
    }

    @Test
    public void aReplyParsesAndItsPageMergesIntoTheCurrentOne() {
        MembersResponse.Page current = page("{\"offset\":5,\"score\":1.5,\"limit\":3,\"items\":[{\"id\":\"a\"}]}");
        // The newer page has no offset, score or limit, so the current ones are kept. Its three
        // items take the place of the current single item, since the size ends at 3 and not 4.
        current.merge(page("{\"finished\":true,\"items\":[{\"id\":\"b\",\"expiresIn\":0},"
                + "{\"id\":\"c\",\"expiresIn\":1},{\"id\":\"d\",\"expiresIn\":2147483647}]}"), null);
        assertEquals(3, current.items.size());
        assertEquals(5, current.offset);
        assertEquals(1.5f, current.score, 0f);
        assertEquals(3f, current.limit, 0f);
        assertTrue(current.finished);
        // expiresIn is an expiry in seconds of the epoch, read against the server time; 0 never expires
        assertTrue(current.items.get(0).isValid());
        // An expiry 1 second after the epoch is long past, so this item is no longer valid.
        assertFalse(current.items.get(1).isValid());
        // The largest int is still ahead of the server time, so this item stays valid.
        assertTrue(current.items.get(2).isValid());
    }

    @Test
    public void mergeTakesSetValuesAndTheFinishedFlag() throws Exception {
        MembersResponse.Page current = page("{\"finished\":true,\"offset\":5,\"limit\":3}");
        // Values that are set, even 0, replace the current ones, unlike the absent values in the
        // test above.
        current.merge(page("{\"offset\":0,\"score\":2,\"limit\":0}"), null);
        assertEquals(0, current.offset);
        assertEquals(2f, current.score, 0f);
        assertEquals(0f, current.limit, 0f);
        // without JSON a finished page stays finished; with JSON its flag (hidden key "") wins
        assertTrue(current.finished);
        current.merge(new MembersResponse.Page(), new JSONObject("{\"\":false}"));
        assertFalse(current.finished);
        // a JSON without the flag is the error path: the flag stays
        current.finished = true;
        current.merge(new MembersResponse.Page(), new JSONObject("{\"x\":1}"));
        assertTrue(current.finished);
    }

    @Test
    public void membersAreEqualById() {
        // Two items share id a but differ in name, and a third has id b.
        MembersResponse.Page page = page("{\"items\":[{\"id\":\"a\",\"name\":\"x\"},{\"id\":\"a\",\"name\":\"y\"},{\"id\":\"b\"}]}");
        assertEquals(page.items.get(0), page.items.get(1));
        // Equal objects must share a hash code to work as keys in sets and maps, so the hash code
        // is checked too.
        assertEquals(page.items.get(0).hashCode(), page.items.get(1).hashCode());
        assertNotEquals(page.items.get(0), page.items.get(2));
    }
}
