/*
 * Models a shop listing. The Section payload carries an int status, a title and a list of Product
 * entries. Each Product has int and string identifiers, a category and type, a float price and
 * discount, a currency, a description and an image URL.
 */
package response;

import java.util.List;

import model.ApiResponse;
import annotations.JsonField;

public class ShopResponse extends ApiResponse<ShopResponse.Section> {
   public static class Product {
      @JsonField("")
      public int level;
      @JsonField("")
      public String category;
      @JsonField("")
      public String code;
      @JsonField("")
      public float price;
      @JsonField("")
      public String description;
      @JsonField("")
      public int id;
      @JsonField("")
      public String type;
      @JsonField("")
      public String imageUrl;
      @JsonField("")
      public String currency;
      @JsonField("")
      public float discount;
   }

   public static class Section {
      @JsonField("")
      public int status;
      @JsonField("")
      public String title;
      @JsonField("")
      public List<ShopResponse.Product> products;
   }
}
