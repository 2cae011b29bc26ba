/*
 * A list of Purchase records, each pairing an id and order id with a long expireSeconds value.
 */
package model;

import java.util.List;

/** The user's data from the game's server: the purchases it holds. */
public class UserData {
    public List<Purchase> purchases;

    public static class Purchase {
        public String id;
        public String orderId;
        public long expireSeconds;
    }
}
