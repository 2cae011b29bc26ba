/*
 * Declares an API response whose payload Entry holds only a single numeric id.
 */
package fenviZa;

import annotations.SerializedName;
import model.ApiResponse;

public class ModifierList extends ApiResponse<ModifierList.Entry> {
    
    public class Entry {
        @SerializedName("")
        public long id;
    }

}
