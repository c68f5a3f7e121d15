/*
 * Holds a request's URL and its form parameters; params stays null until setParams, and getParams
 * returns the same map it was given.
 */
package frame.http.model;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    private final String url;
    private HashMap<String, String> params;

    public HttpRequest(String url) {
        this.url = url;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
