/*
 * Declares an API response type whose payload type Item has no fields.
 */
package fenviZa;

import model.ApiResponse;

public class BrawlModes extends ApiResponse<BrawlModes.Item> {
    
    public class Item {
    }
    
}
