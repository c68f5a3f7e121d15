package cn.pelderix.meetoftuhao.api;

import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ServerUrlManager;

import frame.net.request.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server calls, one per endpoint of ApiConfig.
 */
public class DynamicApi {

    public static ApiRequest login(String account, String password) {
        return post(ApiConfig.apiConfig.login, "account", account, "password", password);
    }

    public static ApiRequest activate() {
        return post(ApiConfig.apiConfig.activate);
    }

    /**
     * The signed form of ServerUrlManager.buildSignedRequest, its jsonData holding the key/value
     * pairs given and the logged-in user's id.
     */
    private static ApiRequest post(String url, Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            if (MyApplication.currentUser != null) {
                json.put("user_id", MyApplication.currentUser.getUserNumber());
            }
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return new ApiRequest(ServerUrlManager.buildSignedRequest(url, json.toString()));
    }
}
