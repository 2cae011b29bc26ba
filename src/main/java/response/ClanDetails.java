/*
 * Describes the clan detail payload as plain field holders with no methods. Envelope carries
 * either a ClanInfo in data or an error string. ClanInfo nests Groups of Label lists, a Rating,
 * and string-keyed maps whose values are lists of Ranking or IndexEntry, or single Counter
 * objects.
 */
package response;

import java.util.List;
import java.util.Map;

import model.ApiResponse;
import annotations.JsonField;

public class ClanDetails extends ApiResponse<MembersResponse.Wrapper> {
   /**
    * ClanInfo is an inner, non-static class, so creating one needs an enclosing ClanDetails
    * instance; the same holds for Counter, IndexEntry, Ranking and Rating.
    */
   public class ClanInfo {
      @JsonField("")
      public Map<String, Map<String, String>> localized = null;
      @JsonField("")
      public ClanDetails.Groups groups;
      @JsonField("")
      public Map<String, Object> tags = null;
      @JsonField("")
      public Map<String, Object> scores = null;
      @JsonField("")
      public ClanDetails.Rating rating;
      @JsonField("")
      public String version;
      @JsonField("")
      public Map<String, Object> flags = null;
      @JsonField("")
      public Map<String, Object> extras;
      @JsonField("")
      public Map<String, List<ClanDetails.Ranking>> historyByDate;
      @JsonField("")
      public Map<String, List<ClanDetails.Ranking>> membersByClan;
      @JsonField("")
      public Map<String, List<ClanDetails.IndexEntry>> indexes;
      @JsonField("")
      public Map<String, ClanDetails.Counter> statsByKey;
      @JsonField("")
      public Map<String, List<ClanDetails.Ranking>> ranks;
      public model.AppConfig.BillingConfig billingConfig;
   }

   /**
    * Both fields start as null, so a reader has to check which of data or error was set.
    */
   public static class Envelope {
      @JsonField("")
      public ClanDetails.ClanInfo data = null;
      @JsonField("")
      public String error = null;
   }

   public static class Groups {
      @JsonField("")
      public List<ClanDetails.Label> leaders;
      @JsonField("")
      public List<ClanDetails.Label> members;
   }

   public static class Label {
      @JsonField("")
      public String tag;
      @JsonField("")
      public String name;
   }

   public class Counter {
      @JsonField("")
      public long date;
      @JsonField("")
      public int value;
   }

   public class IndexEntry {
      @JsonField("")
      public int index;
      @JsonField("")
      public String name;
      @JsonField("")
      public int position;
      @JsonField("")
      public long interval;
   }

   public class Ranking {
      @JsonField("")
      public String name;
      @JsonField("")
      public int total;
      @JsonField("")
      public int value;
   }

   public class Rating {
      /**
       * Explicitly 0.0, the same as the default for a float field, so a missing rating reads as
       * zero.
       */
      @JsonField("")
      public float value = 0.0F;
   }
}
