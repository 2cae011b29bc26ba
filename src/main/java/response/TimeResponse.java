package response;

import api.ApiResponse;
import serialization.JsonField;

public class TimeResponse extends ApiResponse<TimeResponse.Stamp> {
   public static class Stamp {
      @JsonField("")
      public int time;
   }
}
