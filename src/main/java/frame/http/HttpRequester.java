/*
 * Sends form-encoded GET and POST requests over HttpURLConnection and reads the whole body as
 * UTF-8 text. Both public methods build their URL or body with encode and go through request,
 * which turns a non-200 status or any exception into an ApiResponse with null content, so callers
 * see no exception.
 */
package frame.http;

import frame.http.model.ApiResponse;
import frame.util.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HttpURLConnection client. A failed request gives an ApiResponse with no content.
 */
public class HttpRequester {
    private static final String TAG = HttpRequester.class.getSimpleName();
    /**
     * Used for both the connect and the read timeout, so a silent server can hold a call for about
     * 15 s at each stage.
     */
    private static final int TIMEOUT_MS = 15000;

    /** Whether the server's answer is logged (off for files fetched outside the API). */
    private final boolean logResponse;

    public HttpRequester() {
        this(true);
    }

    public HttpRequester(boolean logResponse) {
        this.logResponse = logResponse;
    }

    public ApiResponse post(String url, Map<String, String> params) {
        return request(url, "POST", encode(params));
    }

    public ApiResponse get(String url, Map<String, String> params) {
        String query = encode(params);
        // The query is appended with & when the URL already has one, so /list?a=1 plus {b=2} gives
        // /list?a=1&b=2, and empty params leave the URL unchanged.
        return request(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, "GET", null);
    }

    private ApiResponse request(String url, String method, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method);
            // POST always passes a body (empty when there are no params), so only GET skips the
            // output stream.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, including other 2xx codes, counts as failure, and the
            // body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AppLogger.log(TAG, url + " -> HTTP " + conn.getResponseCode());
                return new ApiResponse(null);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // Reads to the end of the stream in 4 KB chunks, so the whole body is held in memory.
            for (int n; (n = in.read(chunk)) != -1; ) {
                buf.write(chunk, 0, n);
            }
            in.close();
            String content = buf.toString("UTF-8");
            if (logResponse) {
                AppLogger.debug(TAG, url + " -> " + content);
            }
            return new ApiResponse(content);
        } catch (Exception e) {
            AppLogger.log(TAG, url + " -> " + e);
            return new ApiResponse(null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are left out entirely, and & is written only between entries, so a
                // skipped entry leaves no stray separator.
                if (e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                try {
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException ignored) {
                }
            }
        }
        return sb.toString();
    }
}
