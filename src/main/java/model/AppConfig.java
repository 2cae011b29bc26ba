/*
 * Plain data holders filled from the remote config: BillingConfig holds one Inventory, whose two
 * lists hold SkuInfo entries that each carry only a SKU string.
 */
package model;

import java.util.List;

/** The billing section of the remote config: the product and subscription SKUs on sale. */
public class AppConfig {

    public static class BillingConfig {
        public Inventory inventory;
    }

    public static class Inventory {
        public List<SkuInfo> products;
        public List<SkuInfo> subscriptions;
    }

    public static class SkuInfo {
        public String sku;
    }
}
