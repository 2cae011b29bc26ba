/*
 * UserInfo holds two id strings and untyped attributes; ExtraInfo has no fields and carries
 * nothing.
 */
package model_brawl;

/** The logged-in user (galnolix.UserInfoHolder). */
public class UserModels {

    public static class UserInfo {
        public String uid;
        public String persistentId;
        public Object attributes;
    }

    public static class ExtraInfo {
    }
}
