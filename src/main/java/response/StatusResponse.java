/*
 * Holds a single status Entry, with a title and type plus integer status and level, as an
 * ApiResponse payload.
 */
package response;

import model.ApiResponse;
import annotations.JsonField;

public class StatusResponse extends ApiResponse<StatusResponse.Entry> {
   public static class Entry {
      @JsonField("")
      public String title;
      @JsonField("")
      public int status;
      @JsonField("")
      public int level;
      @JsonField("")
      public String type;
   }
}
