/*
 * Carries a single long, expiresAt, which is zero until set.
 */
package requests;

/** Asks the game's server for an order of one catalog item (its id). */
public class PurchaseRequest {
    public long expiresAt;
}
