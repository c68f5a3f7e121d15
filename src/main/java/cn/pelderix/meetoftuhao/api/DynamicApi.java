package cn.pelderix.meetoftuhao.api;

import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ServerUrlManager;

import frame.net.request.ApiRequest;

import java.util.List;

import org.json.JSONArray;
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

    /** Users of the given sex near the current user, one page; the answer names the next page. */
    public static ApiRequest getNearbyUsers(int page, Integer sex, int sort, int type) {
        return post(ApiConfig.apiConfig.homeV2, "page", page, "sex", sex, "sort", sort, "type", type);
    }

    public static ApiRequest sayHello(String toUserId, String sex, int type) {
        return post(ApiConfig.apiConfig.sayHello, "to_user_id", toUserId, "sex", sex, "type", type);
    }

    public static ApiRequest requestOthersHome(Long userId) {
        return post(ApiConfig.apiConfig.viewUserInfo, "view_user_id", userId);
    }

    public static ApiRequest requestPhotos(Long userId, int page) {
        return post(ApiConfig.apiConfig.myPhotoAndVideo, "view_user_id", userId, "page", page);
    }

    public static ApiRequest deletePhotos(List<String> baseIds, List<String> ids) {
        return post(ApiConfig.apiConfig.deleteVideoOrPhoto, "base_ids", new JSONArray(baseIds), "ids", new JSONArray(ids));
    }

    public static ApiRequest visitorList() {
        return post(ApiConfig.apiConfig.visitor);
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
