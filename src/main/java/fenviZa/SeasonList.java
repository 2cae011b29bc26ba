/*
 * Declares an API response type whose payload type Season has no fields.
 */
package fenviZa;

import model.ApiResponse;

public class SeasonList extends ApiResponse<SeasonList.Season> {
    public class Season {
    }
}
