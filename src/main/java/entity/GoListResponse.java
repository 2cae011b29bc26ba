/*
 * Response shape for a list of items. Each item has an id, a target, start and end times, a status
 * and an extra value.
 */
package entity;

import java.util.List;

import model.ApiResponse;

public class GoListResponse extends ApiResponse<List<GoListResponse.GoInfo>> {
    public static class GoInfo {
        public int id;
        public Target target;
        public long startTime;
        public long endTime;
        public int status;
        public Extra extra;
    }

    public static class Target {
        public int id;
        public int type;
    }

    public static class Extra {
        public String value;
    }
}
