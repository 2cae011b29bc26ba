/*
 * Identifies the delivered order only by its long id, which is zero until set.
 */
package requests;

/** Tells the game's server that the game delivered an order. */
public class ConsumeRequest {
    public long id;
}
