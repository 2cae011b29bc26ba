/*
 * Wraps a single integer time value as the Stamp payload.
 */
package response;

import model.ApiResponse;
import annotations.JsonField;

public class TimeResponse extends ApiResponse<TimeResponse.Stamp> {
   public static class Stamp {
      @JsonField("")
      public int time;
   }
}
