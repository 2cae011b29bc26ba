/*
 * A target id, a string-to-string parameter map and an action name, all public.
 */
package request;

import java.util.Map;

public class ParamRequest {
    public int targetId;
    public Map<String, String> params;
    public String action;
}
