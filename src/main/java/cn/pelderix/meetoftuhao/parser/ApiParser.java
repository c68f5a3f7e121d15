package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the server's answers into beans.
 */
public class ApiParser {

    /**
     * The answer's "user"; with setCurrent it becomes the logged-in user, is saved and connected
     * to the IM.
     */
    public static User parseUser(JSONObject json, boolean setCurrent) {
        User user = toUser(json.optJSONObject("user"));
        if (setCurrent) {
            MyApplication.currentUser = user;
            MyApplication.saveUser();
            MyApplication.connectIM();
        }
        return user;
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

    /** A page of "users", with the next "page" to ask for. */
    public static PageList<User> parseUserPage(JSONObject json) {
        return new PageList<>(toUsers(json.optJSONArray("users")), json.optString("page"));
    }

    public static List<User> parseVisitors(JSONObject json) {
        return toUsers(json.optJSONArray("visitors"));
    }

    public static PersonalHome parsePersonalHome(JSONObject json) {
        PersonalHome home = new PersonalHome();
        home.setUser(toUser(json.optJSONObject("user")));
        return home;
    }

    public static List<Pic> parsePics(JSONObject json) {
        List<Pic> pics = new ArrayList<>();
        JSONArray array = json.optJSONArray("pics");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject pic = array.optJSONObject(i);
            pics.add(new Pic(pic.optLong("id"), pic.optString("url")));
        }
        return pics;
    }

    public static Greet parseGreet(JSONObject json) {
        return new Greet(json.optString("content"), json.optString("extra"),
                json.has("next_step") ? json.optInt("next_step") : null);
    }

    private static List<User> toUsers(JSONArray array) {
        List<User> users = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            users.add(toUser(array.optJSONObject(i)));
        }
        return users;
    }
}
