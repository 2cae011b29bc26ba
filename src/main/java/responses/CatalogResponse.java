/*
 * Extends ApiResponse with Catalog as its payload; products and subscriptions share the
 * CatalogItem shape, pairing the server's long id with a Product that carries a productId string.
 */
package responses;

import java.util.List;

import model.ApiResponse;

/** The game's server's goods list: catalog items for products and subscriptions. */
public class CatalogResponse extends ApiResponse<CatalogResponse.Catalog> {

    public static class Catalog {
        public List<CatalogItem> products;
        public List<CatalogItem> subscriptions;
    }

    public static class CatalogItem {
        public long id;
        public Product product;
    }

    public static class Product {
        public String productId;
    }
}
