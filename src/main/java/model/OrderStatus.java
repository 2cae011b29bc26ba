/*
 * Nests three levels: the status record holds an Order, whose Receipt keeps the receipt as an
 * untyped Object, so readers must cast it.
 */
package model;

/** An order's state as the game's server pushes it. */
public class OrderStatus {
    public int status;
    public long id;
    public Order purchase;

    public static class Order {
        public String productId;
        public Receipt purchase;
    }

    public static class Receipt {
        public Object receipt;
    }
}
