/*
 * Carries an error payload whose Detail holds a single message string.
 */
package response;

import model.ApiResponse;
import annotations.JsonField;

public class ErrorResponse extends ApiResponse<ErrorResponse.Detail> {
   public static class Detail {
      @JsonField("")
      public String message;
   }
}
