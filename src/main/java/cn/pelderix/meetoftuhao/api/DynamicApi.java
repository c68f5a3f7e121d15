package cn.pelderix.meetoftuhao.api;

import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ServerUrlManager;

import frame.net.request.ApiRequest;
import frame.util.Prefs;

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

    /** The dates near the city, issued by users of the sex given (2: any), of a date type (-1: any), from offset. */
    public static ApiRequest getCityDates(String offset, Integer sex, int time, int money, int dateType,
                                          String filterCity, String city, String district) {
        return post(ApiConfig.apiConfig.dateNearby, "offset", offset, "sex", sex, "time", time, "money", money,
                "date_type", dateType, "filter_city", filterCity, "city", city, "district", district);
    }

    public static ApiRequest blockDate(Long dateId, int type) {
        return post(ApiConfig.apiConfig.dateShield, "date_id", dateId, "type", type);
    }

    public static ApiRequest addReply(Long dateId, String content, String imageUrl, String audioUrl, long audioLength,
                                      int replyType) {
        return post(ApiConfig.apiConfig.dateAddReply, "date_id", dateId, "content", content, "image", imageUrl,
                "audio", audioUrl, "audio_length", audioLength, "reply_type", replyType);
    }

    public static ApiRequest getThemes(int page) {
        return post(ApiConfig.apiConfig.themeList, "page", page);
    }

    /** The user's dates from offset (null: the first): type 0 those published, else those applied for. */
    public static ApiRequest getMyDates(String offset, int type) {
        return post(type == 0 ? ApiConfig.apiConfig.dateCreateList : ApiConfig.apiConfig.replyDateList, "offset", offset);
    }

    public static ApiRequest getDateDetail(long dateId, long issuerId, String pageTag) {
        return post(ApiConfig.apiConfig.dateDetail, "date_id", dateId, "issue_id", issuerId, "page_tag", pageTag);
    }

    public static ApiRequest getThemeDetail(String themeId) {
        return post(ApiConfig.apiConfig.themeDetail, "theme_id", themeId);
    }

    public static ApiRequest getThemeDates(String themeId) {
        return post(ApiConfig.apiConfig.themeDateList, "theme_id", themeId);
    }

    public static ApiRequest createDate(int dateType, String content, String time, String address, String deposit,
                                        String themeId) {
        return post(ApiConfig.apiConfig.dateCreate, "date_type", dateType, "content", content, "time", time,
                "address", address, "deposit", deposit, "theme_id", themeId);
    }

    /** The themes the user wants to go to. */
    public static ApiRequest getWantGoThemes() {
        return post(ApiConfig.apiConfig.userInterestThemeList);
    }

    /** The phone number bound to the user's account. */
    public static ApiRequest boundPhone() {
        return post(ApiConfig.apiConfig.cashoutMyMobile);
    }

    /** The pay ways allowed (ios_wechatpay, ios_alipay) and the coin packages. */
    public static ApiRequest getPayConfig() {
        return post(ApiConfig.apiConfig.payTagConfig);
    }

    public static ApiRequest getVipPriceConfig() {
        return post(ApiConfig.apiConfig.payVipPriceConfig);
    }

    public static ApiRequest getAppNotice(int type, int place) {
        return post(ApiConfig.apiConfig.systemAppNotice, "type", type, "place", place);
    }

    /** An order for coin package id, paid the way given (a channel code, see PayActivity1). */
    public static ApiRequest createRechargeOrder(Long id, int way, Object card, int defaultWay) {
        return post(ApiConfig.apiConfig.recharge, "tag_id", id, "way", way, "card", card, "def_way", defaultWay);
    }

    /** An order for VIP package id, less the coupon, with the phone for a phone-bill top-up. */
    public static ApiRequest createVipOrder(Long id, Long couponId, int way, Object card, int defaultWay, String phone) {
        return post(ApiConfig.apiConfig.buyVip, "tag_id", id, "coupon_id", couponId, "way", way, "card", card,
                "def_way", defaultWay, "phone", phone);
    }

    public static ApiRequest queryOrder(String way, String outTradeNo) {
        return post(ApiConfig.apiConfig.payCheckOrderStat, "way", way, "out_trade_no", outTradeNo);
    }

    /** The current user again, after a payment. */
    public static ApiRequest refreshUser(String refreshKey, int type) {
        return post(ApiConfig.apiConfig.refreshCoin, "refresh_key", refreshKey, "type", type);
    }

    public static ApiRequest reportPayFailure(int way, String outTradeNo, String errCode, String errString, boolean usewap) {
        return post(ApiConfig.apiConfig.paySyncMsg, "way", way, "out_trade_no", outTradeNo, "err_code", errCode,
                "err_str", errString, "usewap", usewap);
    }

    public static ApiRequest myTaskStatus() {
        return post(ApiConfig.apiConfig.myTaskStatus);
    }

    public static ApiRequest finishTask(long taskId) {
        return post(ApiConfig.apiConfig.finishTask, "task_id", taskId);
    }

    /** Sends a check code to the phone to be bound. */
    public static ApiRequest sendBindCode(String phone) {
        return post(ApiConfig.apiConfig.cashoutCheckCodeBind, "mobile", phone);
    }

    public static ApiRequest bindPhone(String phone, String code) {
        return post(ApiConfig.apiConfig.cashoutBindingMobile, "mobile", phone, "code", code);
    }

    /** The location picked (Prefs jm_province, jm_city, jm_latitude, jm_longitude) for the current user. */
    public static ApiRequest updateLocation() {
        return post(ApiConfig.apiConfig.uploadGeo, "province", Prefs.getString("jm_province"), "city", MyApplication.getLocationCity(),
                "latitude", MyApplication.getLatitude(), "longitude", MyApplication.getLongitude());
    }

    /** Today's sign-in: the coins won and the days signed in a row. */
    public static ApiRequest signIn() {
        return post(ApiConfig.apiConfig.daySign);
    }

    /** The operations config (mini-program promotion). */
    public static ApiRequest getDataConfig() {
        return post(ApiConfig.apiConfig.myDataConfig);
    }

    /** Adds photos to the user's photo wall: each {data (base64), width, height}. */
    public static ApiRequest uploadPhotos(JSONArray photos) {
        return post(ApiConfig.apiConfig.uploadMyVideoOrPhoto, "photos", photos);
    }

    public static ApiRequest updateUserInfo(String nickname, String birthday, String height, String hobby) {
        return post(ApiConfig.apiConfig.updateUserInfo, "nickname", nickname, "birthday", birthday, "height", height,
                "hobby", hobby);
    }

    /** The newest version for the platform ("android"). */
    public static ApiRequest updateVersion(String platform) {
        return post(ApiConfig.apiConfig.version, "platform", platform);
    }

    public static ApiRequest sendFeedback(String content) {
        return post(ApiConfig.apiConfig.systemFeedback, "content", content);
    }

    /** A page (from 1) of the feed. */
    public static ApiRequest getDynamicList(int page, int size) {
        return post(ApiConfig.apiConfig.homeDynamic, "page", page, "size", size);
    }

    /** Likes the dynamic (type 0) or takes the like back (type 1). */
    public static ApiRequest praise(Long dynamicId, int type) {
        return post(ApiConfig.apiConfig.dynamicZan, "dynamic_id", dynamicId, "type", type);
    }

    /** Comments on the dynamic, or, with replyUserId, replies to that user there. */
    public static ApiRequest comment(Long dynamicId, String content, String replyUserId) {
        return post(ApiConfig.apiConfig.dynamicComment, "dynamic_id", dynamicId, "content", content,
                "reply_user_id", replyUserId);
    }

    public static ApiRequest deleteComment(Long commentId) {
        return post(ApiConfig.apiConfig.dynamicDeleteComment, "comment_id", commentId);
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
