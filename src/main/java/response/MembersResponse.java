/*
 * Models a paged list of members: Wrapper holds one Page, and Page holds the Member list along
 * with paging fields. Member identity rests on id alone, and isValid checks expiry against the
 * server time from TimeTracker. Page.merge folds a newer page into an existing one, and keeps the
 * old value wherever the newer page leaves a field at its unset marker.
 */
package response;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import model.ApiResponse;
import annotations.JsonField;
import strings.StringDecoder;
import manager.TimeTracker;

public class MembersResponse extends ApiResponse<MembersResponse.Wrapper> {
   public class Member {
      @JsonField("")
      public String name;
      @JsonField("")
      public int expiresIn;
      @JsonField("")
      public String id;
      @JsonField("")
      public int count;
      @JsonField("")
      public String token;

      @Override
      public boolean equals(Object o) {
         if (this == o) {
            return true;
         } else if (o != null && this.getClass() == o.getClass()) {
            MembersResponse.Member member = (MembersResponse.Member)o;
            // Only id is compared; TextUtils.equals treats two null ids as equal, which matches
            // hashCode returning 0 for a null id.
            return TextUtils.equals(member.id, this.id);
         } else {
            return false;
         }
      }

      @Override
      public int hashCode() {
         return this.id != null ? this.id.hashCode() : 0;
      }

      // expiresIn is in seconds; zero means the member never expires.
      public boolean isValid() {
         if (this.expiresIn == 0) {
            return true;
         } else {
            // The 1000L literal makes the product a long, so an expiresIn of 3,000,000 gives
            // 3,000,000,000 instead of overflowing int. The result is compared directly with the
            // server time, so expiresIn acts as a point in time here.
            long expiresAt = this.expiresIn * 1000L;
            return expiresAt > TimeTracker.getInstance().getServerTime();
         }
      }
   }

   public static class Page {
      @JsonField("")
      public List<MembersResponse.Member> items;
      @JsonField("")
      public boolean finished;
      @JsonField("")
      public String token;
      /**
       * Integer.MIN_VALUE, like score 0.0 and limit -1.0 below, marks a field as unset, and merge
       * skips these values. For example, if this.offset is 10 and page.offset is MIN_VALUE, the
       * offset stays 10.
       */
      @JsonField("")
      public int offset = Integer.MIN_VALUE;
      @JsonField("")
      public float score = 0.0F;
      @JsonField("")
      public float limit = -1.0F;

      // Takes over the values that are set in page; the finished flag is read from jsonObject when one is given.
      public void merge(MembersResponse.Page page, JSONObject jsonObject) {
         if (page.items != null) {
            this.items = page.items;
         }

         if (page.offset != Integer.MIN_VALUE) {
            this.offset = page.offset;
         }

         if (page.score != 0.0F) {
            this.score = page.score;
         }

         if (jsonObject != null) {
            try {
               // If the key is missing or its value is not a boolean, getBoolean throws; the stack
               // trace is printed and finished stays unchanged.
               boolean value = jsonObject.getBoolean(StringDecoder.decode(new byte[]{}, ""));
               if (value != this.finished) {
                  this.finished = value;
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         } else if (!this.finished && page.finished != this.finished) {
            this.finished = page.finished;
         }

         if (page.limit >= 0.0F) {
            this.limit = page.limit;
         }

      }
   }

   public class Wrapper {
      @JsonField("")
      public MembersResponse.Page page;
   }
}
