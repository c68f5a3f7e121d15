package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.bean.PayCallbackBean;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's answers into beans.
 */
public class ApiParser {

    /**
     * The answer's "user", the logged-in user, becomes the current user and is saved; with login
     * (the answer of a login, not a refresh) it is also connected to the IM.
     */
    public static User parseUser(JSONObject json, boolean login) {
        User user = toUser(json.optJSONObject("user"));
        MyApplication.currentUser = user;
        MyApplication.saveUser();
        if (login) {
            MyApplication.connectIM();
        }
        return user;
    }

    public static PayCallbackBean parseNotice(JSONObject json) {
        PayCallbackBean bean = new PayCallbackBean();
        bean.setCoin(json.optString("coin"));
        return bean;
    }

    /** The answer's "tags", the packages to buy. */
    public static List<PayTag> parsePayTags(JSONObject json) {
        List<PayTag> tags = new ArrayList<>();
        JSONArray list = json.optJSONArray("tags");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject j = list.optJSONObject(i);
            PayTag tag = new PayTag(j.optLong("tag_id"), j.optString("type"), j.optString("name"), j.optString("price"));
            tag.setPrepaid(j.optBoolean("prepaid"));
            tag.setActivityDesc(j.optString("activity_desc"));
            tag.setRefreshKey(j.optString("refresh_key"));
            tags.add(tag);
        }
        return tags;
    }

    /**
     * Several User fields hold other things than their names say, and are read that way by the
     * screens: phone is the nickname, company and wechat the avatar, lookingFor the user's own sex
     * (0 male), housing the age, salary the online state, bodyType the relationship state,
     * temperament the user type, and age / hasHouse whether the current user greeted this one
     * (age 1, hasHouse 0).
     */
    public static User toUser(JSONObject j) {
        User u = new User();
        u.setUserNumber(j.optLong("user_id"));
        u.setNickname(j.optString("nickname"));
        u.setPhone(j.optString("nickname"));
        u.setCompany(j.optString("avatar"));
        u.setWechat(j.optString("avatar"));
        u.setLookingFor(j.optInt("sex"));
        u.setHousing(j.optInt("age"));
        u.setSalary(j.optInt("online"));
        u.setBodyType(j.optInt("relation"));
        u.setTemperament(j.optInt("type"));
        u.setAge(j.optInt("greeted"));
        u.setHasHouse(j.optInt("greeted") == 1 ? 0 : 1);
        u.setJob(j.optString("job"));
        u.setProvince(j.optString("province"));
        u.setCity(j.optString("city"));
        u.setDistance(j.optDouble("distance", 0));
        u.setSignature(j.optString("signature"));
        u.setHeight(j.optDouble("height", 0));
        u.setWeight(j.optDouble("weight", 0));
        u.setHobby(j.optString("hobby"));
        u.setBirthday(j.optString("birthday"));
        u.vip = j.optBoolean("vip");
        return u;
    }
}
