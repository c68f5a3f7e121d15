package frame.http.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer: the body as text and, when the body is a JSON object, that object.
 */
public class ApiResponse {
    private final String content;
    private JSONObject json;

    public ApiResponse(String content) {
        this.content = content;
        if (content != null) {
            try {
                json = new JSONObject(content);
            } catch (JSONException e) {
                json = null;
            }
        }
    }

    public String getContent() {
        return content;
    }

    /** Null when the request failed or the body is not a JSON object. */
    public JSONObject getJson() {
        return json;
    }
}
