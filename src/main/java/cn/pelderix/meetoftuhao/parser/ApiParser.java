/*
 * Static methods map the server's JSONObject answers to the app's beans through the opt getters,
 * so a missing key yields 0, false, "" or the given default instead of throwing. The list parsers
 * check the array for null, so an absent array adds nothing. Nested shapes reuse toUser,
 * toAppointment, toTheme and toDynamic. Only parseUser also changes app state: the current user,
 * its saved copy and the IM connection.
 */
package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.AppointmentRecord;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.PayCallbackBean;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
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
     * The answer's "user", the logged-in user, becomes the current user and is saved; with login
     * (the answer of a login, not a refresh) it is also connected to the IM.
     */
    public static User parseUser(JSONObject json, boolean login) {
        User user = toUser(json.optJSONObject("user"));
        // The user is assigned before saveUser and connectIM run, and neither of those is handed
        // the user.
        MyApplication.currentUser = user;
        MyApplication.saveUser();
        // Only a login answer connects the IM; a refresh such as the profile editor's passes
        // false.
        if (login) {
            MyApplication.connectIM();
        }
        return user;
    }

    public static PayCallbackBean parseNotice(JSONObject json) {
        // Only the coin is read; the bean's other fields keep their defaults.
        PayCallbackBean bean = new PayCallbackBean();
        bean.setCoin(json.optString("coin"));
        return bean;
    }

    /** The answer's "tags", the packages to buy. */
    public static List<PayTag> parsePayTags(JSONObject json) {
        List<PayTag> tags = new ArrayList<>();
        JSONArray list = json.optJSONArray("tags");
        // The null check sits in the loop condition, so an absent "tags" gives an empty list.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject j = list.optJSONObject(i);
            PayTag tag = new PayTag(j.optLong("tag_id"), j.optString("type"), j.optString("name"), j.optString("price"));
            // prepaid, activity_desc and refresh_key are set after construction; when absent they
            // become false and empty strings.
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
        // For greeted 1, age is 1 and hasHouse 0. For greeted 0 or absent, age is 0 and hasHouse
        // 1. Any other value is kept in age, and hasHouse is 1.
        u.setAge(j.optInt("greeted"));
        u.setHasHouse(j.optInt("greeted") == 1 ? 0 : 1);
        u.setJob(j.optString("job"));
        u.setProvince(j.optString("province"));
        u.setCity(j.optString("city"));
        // The default 0 also covers a distance that is present but not a number.
        u.setDistance(j.optDouble("distance", 0));
        u.setSignature(j.optString("signature"));
        u.setHeight(j.optDouble("height", 0));
        u.setWeight(j.optDouble("weight", 0));
        u.setHobby(j.optString("hobby"));
        u.setBirthday(j.optString("birthday"));
        // vip is written to the field directly and is false when absent.
        u.vip = j.optBoolean("vip");
        return u;
    }

    /** A page of "users", with the next "page" to ask for. */
    public static PageList<User> parseUserPage(JSONObject json) {
        // An absent "page" becomes an empty string, not null.
        return new PageList<>(toUsers(json.optJSONArray("users")), json.optString("page"));
    }

    public static List<User> parseVisitors(JSONObject json) {
        // Reads the "visitors" array instead of "users", and no paging value is kept.
        return toUsers(json.optJSONArray("visitors"));
    }

    public static PersonalHome parsePersonalHome(JSONObject json) {
        PersonalHome home = new PersonalHome();
        home.setUser(toUser(json.optJSONObject("user")));
        // The pics are read from the top level of the answer, beside "user", not from inside it.
        home.setPics(parsePics(json));
        return home;
    }

    public static List<Pic> parsePics(JSONObject json) {
        List<Pic> pics = new ArrayList<>();
        JSONArray array = json.optJSONArray("pics");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject pic = array.optJSONObject(i);
            // Each pic keeps only its id and url.
            pics.add(new Pic(pic.optLong("id"), pic.optString("url")));
        }
        return pics;
    }

    public static Sign parseSign(JSONObject json) {
        // An absent coin becomes 0, as do an absent status and days.
        return new Sign(json.optInt("status"), json.optDouble("coin", 0), json.optInt("days"), json.optString("image_url"));
    }

    public static UserDataConfig parseDataConfig(JSONObject json) {
        UserDataConfig config = new UserDataConfig();
        // mini_program_switch becomes 0 when absent.
        config.setMiniProgramSwitch(json.optInt("mini_program_switch"));
        JSONArray list = json.optJSONArray("mini_program_list");
        // Without "mini_program_list" the config's list is never set, so it keeps whatever
        // UserDataConfig starts with.
        if (list != null) {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                names.add(list.optString(i));
            }
            config.setMiniProgramList(names);
        }
        return config;
    }

    public static Greet parseGreet(JSONObject json) {
        return new Greet(json.optString("content"), json.optString("extra"),
                json.has("next_step") ? json.optInt("next_step") : null);
    }

    /**
     * Shared by the user pages, the visitors and a feed item's like_users; a null array gives an
     * empty list.
     */
    private static List<User> toUsers(JSONArray array) {
        List<User> users = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            users.add(toUser(array.optJSONObject(i)));
        }
        return users;
    }

    /** A page of nearby dates: "list", "has_more" and the next "offset". */
    public static CityDate parseCityDate(JSONObject json) {
        CityDate cityDate = new CityDate();
        JSONArray list = json.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            cityDate.getList().add(toAppointment(list.optJSONObject(i)));
        }
        cityDate.setHasMore(json.optBoolean("has_more"));
        // The next offset is kept as text. An absent one becomes "" here, unlike parseDateRecords,
        // which uses null.
        cityDate.setOffset(json.optString("offset"));
        return cityDate;
    }

    public static AppointmentMessage toAppointment(JSONObject j) {
        AppointmentMessage m = new AppointmentMessage();
        // date_id becomes the message id, 0 when absent.
        m.setId(j.optLong("date_id"));
        // The issuer is a full user parsed by toUser, with the same reuse of fields.
        m.setIssuer(toUser(j.optJSONObject("user")));
        m.setContent(j.optString("content"));
        m.setTime(j.optString("time"));
        m.setAddress(j.optString("address"));
        // deposit falls back to 0 when absent.
        m.setDeposit(j.optDouble("deposit", 0));
        m.setState(j.optInt("state"));
        m.setReplyState(j.optInt("reply_state"));
        return m;
    }

    /** The themes pushed into a page of dates ("theme_pushes": "theme" and "anchor_id", absent for the end). */
    public static List<DateThemePush> parseThemePushes(JSONObject json) {
        List<DateThemePush> pushes = new ArrayList<>();
        JSONArray list = json.optJSONArray("theme_pushes");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject push = list.optJSONObject(i);
            pushes.add(new DateThemePush(toTheme(push.optJSONObject("theme")),
                    push.has("anchor_id") ? push.optLong("anchor_id") : null));
        }
        return pushes;
    }

    /** A page of themes: "list", "has_more" and the next "page". */
    public static ThemeList parseThemeList(JSONObject json) {
        ThemeList themes = new ThemeList();
        JSONArray list = json.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            // Themes are appended to the list that ThemeList creates, as in parseCityDate.
            themes.getList().add(toTheme(list.optJSONObject(i)));
        }
        themes.setHasMore(json.optBoolean("has_more"));
        // An absent page becomes 0.
        themes.setPage(json.optInt("page"));
        return themes;
    }

    public static DateTheme toTheme(JSONObject j) {
        DateTheme theme = new DateTheme();
        theme.setId(j.optLong("theme_id"));
        theme.setName(j.optString("name"));
        theme.setType(j.optInt("type"));
        // single decides which screen opens the theme in the want-go list.
        theme.setSingle(j.optBoolean("single"));
        theme.setDescription(j.optString("description"));
        return theme;
    }

    /** A page of the user's dates; the next "offset" is absent on the last page. */
    public static PageList<AppointmentRecord> parseDateRecords(JSONObject json) {
        List<AppointmentRecord> records = new ArrayList<>();
        JSONArray list = json.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            AppointmentRecord record = new AppointmentRecord();
            record.setMessage(toAppointment(list.optJSONObject(i)));
            records.add(record);
        }
        // has() decides between null and the text, so only an absent key yields null; an offset
        // present as "" stays "".
        return new PageList<>(records, json.has("offset") ? json.optString("offset") : null);
    }

    public static UpdateInfo parseUpdateInfo(JSONObject json) {
        // force is false and the texts are empty when their keys are absent.
        return new UpdateInfo(json.optString("version"), json.optString("content"), json.optBoolean("force"), json.optString("url"));
    }

    /** A page of the feed: its "dynamics". */
    public static Home parseHome(JSONObject json) {
        Home home = new Home();
        JSONArray list = json.optJSONArray("dynamics");
        for (int i = 0; list != null && i < list.length(); i++) {
            // Feed items are appended to the list that the new Home's dynamic data already holds.
            home.getDynamicData().getDynamics().add(toDynamic(list.optJSONObject(i)));
        }
        return home;
    }

    public static Dynamic toDynamic(JSONObject j) {
        Dynamic d = new Dynamic();
        d.setDynamicId(j.optLong("dynamic_id"));
        // Each feed item nests its author as a full user through toUser.
        d.setUser(toUser(j.optJSONObject("user")));
        d.setType(j.optInt("type"));
        d.setAppointmentId(j.optLong("date_id"));
        d.setDistanceType(j.optInt("distance_type"));
        d.setViewCount(j.optInt("view_count"));
        d.setThemeTemplate(j.optString("theme_template"));
        d.setThemeValue(j.optString("theme_value"));
        d.setPhotoUrl(j.optString("photo"));
        d.setImageUrl(j.optString("image"));
        d.setVideoUrl(j.optString("video"));
        d.setLiked(j.optBoolean("liked"));
        d.setLikeCount(j.optInt("like_count"));
        d.setCommentCount(j.optInt("comment_count"));
        // like_users go through toUsers, so an absent array adds no one.
        d.getLikeUsers().addAll(toUsers(j.optJSONArray("like_users")));
        JSONArray comments = j.optJSONArray("comments");
        // Comments are copied field by field, and the author is kept as id, name and avatar rather
        // than as a User.
        for (int i = 0; comments != null && i < comments.length(); i++) {
            JSONObject c = comments.optJSONObject(i);
            DynamicComment comment = new DynamicComment();
            comment.setCommentId(c.optLong("comment_id"));
            comment.setUserId(c.optString("user_id"));
            comment.setUserName(c.optString("user_name"));
            comment.setHeadImg(c.optString("avatar"));
            comment.setContent(c.optString("content"));
            comment.setTime(c.optString("time"));
            // A comment without reply_to_id gets "-1" rather than the empty string that other
            // absent texts get.
            comment.setReplyToId(c.optString("reply_to_id", "-1"));
            comment.setReplyToName(c.optString("reply_to_name"));
            d.getComments().add(comment);
        }
        JSONArray sections = j.optJSONArray("sections");
        for (int i = 0; sections != null && i < sections.length(); i++) {
            JSONObject s = sections.optJSONObject(i);
            // Each long-content section keeps its text, image and size; width and height are 0
            // when absent.
            d.getLongContent().add(new LongContentSection(s.optString("text"), s.optString("image"),
                    s.optInt("width"), s.optInt("height")));
        }
        return d;
    }
}
