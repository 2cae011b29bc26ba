/*
 * Declares an API response type whose payload type Entry has no fields.
 */
package fenviZa;

import model.ApiResponse;

public class ModeGroup extends ApiResponse<ModeGroup.Entry> {
    public class Entry {
    }
}
