/*
 * A list of field names, public and null until set by the caller.
 */
package request;

import java.util.List;

public class QueryRequest {
    public List<String> fields;
}
