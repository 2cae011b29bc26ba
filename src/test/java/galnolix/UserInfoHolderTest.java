/*
 * Checks UserInfoHolder before and after a user is set. Before, every getter returns an empty
 * string. After, it returns the uid, persistentId as the cached uid, and the attributes object
 * serialized back to JSON.
 */
package galnolix;

import static org.junit.Assert.assertEquals;

import com.appsflyer.GsonProvider;

import model_brawl.UserModels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoHolderTest {

    @Test
    public void aLoggedInUserIsKeptAndReadBack() {
        UserInfoHolder holder = UserInfoHolder.getInstance();
        // before a login: no uid, and the start's own boolean under the hidden key reads as no cached uid
        assertEquals("", holder.getUid());
        assertEquals("", holder.getCachedUid());
        assertEquals("", holder.getUserInfoJson());

        holder.setUserInfo(GsonProvider.gson().fromJson(
                "{\"uid\":\"1001\",\"persistentId\":\"p-1001\",\"attributes\":{\"name\":\"Ann\"}}", UserModels.UserInfo.class));
        assertEquals("1001", holder.getUid());
        assertEquals("p-1001", holder.getCachedUid());
        // attributes comes back as compact JSON with no spaces, so callers that compare strings
        // get exactly this form.
        assertEquals("{\"name\":\"Ann\"}", holder.getUserInfoJson());
    }
}
