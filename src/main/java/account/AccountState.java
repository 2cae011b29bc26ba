/*
 * Tells whether the user is online by reading user.UserStatus through one shared instance.
 */
package account;

import user.UserStatus;

public class AccountState {
    private static final AccountState instance = new AccountState();

    public static AccountState getInstance() {
        return instance;
    }

    public boolean isOnline() {
        return UserStatus.isOnline();
    }
}
