/*
 * Types the login reply as ApiResponse around LoginData. LoginData carries the user id and token,
 * the app id, the billing key, the remote config typed as ClanDetails.ClanInfo, and untyped
 * extras.
 */
package api;

import model.ApiResponse;
import response.ClanDetails;

/** The login reply: the user's identity and the remote config that comes with it. */
public class LoginResponse extends ApiResponse<LoginResponse.LoginData> {

    public static class LoginData {
        public ClanDetails.ClanInfo config;
        public AppInfo appInfo;
        public long uid;
        public String token;
        public Settings settings;
        public Object extras;
    }

    public static class AppInfo {
        public String appId;
    }

    public static class Settings {
        public String billingKey;
    }
}
