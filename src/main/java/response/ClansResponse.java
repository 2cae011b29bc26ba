/*
 * Holds a list of clans, each reduced to an integer id and rank, as the Data payload of an
 * ApiResponse.
 */
package response;

import java.util.List;

import model.ApiResponse;
import annotations.JsonField;

public class ClansResponse extends ApiResponse<ClansResponse.Data> {
   public static class Clan {
      @JsonField("")
      public int id;
      @JsonField("")
      public int rank;
   }

   public static class Data {
      @JsonField("")
      public List<ClansResponse.Clan> clans;
   }
}
