package response;

import api.ApiResponse;
import serialization.JsonField;

public class ErrorResponse extends ApiResponse<ErrorResponse.Detail> {
   public static class Detail {
      @JsonField("")
      public String message;
   }
}
