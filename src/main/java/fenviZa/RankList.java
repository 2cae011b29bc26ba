/*
 * Declares an API response type whose payload type Item has no fields.
 */
package fenviZa;

import model.ApiResponse;

public class RankList extends ApiResponse<RankList.Item> {
    
    public class Item {
    }

}
