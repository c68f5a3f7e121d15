package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The replacement server's date endpoints: nearby dates (filtered by the issuer's sex, date type
 * and city, without the ones the caller blocked, paged by offset, with theme pushes), blocking,
 * replies (one per user and date), themes, the caller's dates, publishing, and the bound phone.
 */
class Dates {
    static final int DATE_PAGE = 5;
    static final int THEME_PAGE = 3;

    static void register(final Server s) {
        s.on("/date/nearby", req -> {
            JSONArray dates = new JSONArray();
            int sex = req.json.optInt("sex", 2);
            int type = req.json.optInt("date_type", -1);
            String city = req.json.optString("filter_city").replace("市", "");
            JSONArray all = s.data.getJSONArray("dates");
            for (int i = 0; i < all.length(); i++) {
                JSONObject d = all.getJSONObject(i);
                if ((sex == 0 || sex == 1) && s.user(d.getLong("user_id")).optInt("sex") != sex
                        || type != -1 && d.optInt("date_type") != type
                        || !city.isEmpty() && !city.equals(d.optString("city"))
                        || req.user != null && has(s.data.getJSONArray("shields"), d, req.user)) {
                    continue;
                }
                dates.put(d);
            }
            int offset = req.json.optInt("offset", 0);
            JSONObject answer = page(s, req, dates, offset, DATE_PAGE);
            JSONArray pushes = new JSONArray();
            JSONArray list = answer.getJSONArray("list");
            JSONArray seeded = s.data.getJSONArray("theme_pushes");
            for (int i = 0; i < seeded.length(); i++) {
                JSONObject p = seeded.getJSONObject(i);
                long anchor = p.optLong("anchor_id", -1);
                if (anchor == -1 ? offset == 0 : Server.find(list, "date_id", anchor) != null) {
                    pushes.put(new JSONObject().put("theme", theme(s, p.getLong("theme_id"))).put("anchor_id", anchor));
                }
            }
            return answer.put("theme_pushes", pushes).put("has_more", answer.has("offset"))
                    .put("offset", "" + (offset + list.length()));
        });
        s.on("/date/shield", req -> {
            if (req.user == null) {
                return Server.fail("请先登录");
            }
            JSONObject d = Server.find(s.data.getJSONArray("dates"), "date_id", req.json.optLong("date_id"));
            if (d != null && !has(s.data.getJSONArray("shields"), d, req.user)) {
                s.data.getJSONArray("shields").put(link(d, req.user));
            }
            return Server.ok();
        });
        s.on("/date/add_reply", req -> {
            JSONObject d = Server.find(s.data.getJSONArray("dates"), "date_id", req.json.optLong("date_id"));
            JSONArray replies = s.data.getJSONArray("replies");
            if (req.user == null || d == null) {
                return Server.fail("请先登录");
            } else if (d.getLong("user_id") == req.user.getLong("user_id")) {
                return Server.fail("不能约见自己");
            } else if (has(replies, d, req.user)) {
                return Server.fail("您已应约过此次约见，不能再次应约");
            } else if (d.optDouble("deposit", 0) > 0 && !req.user.optBoolean("vip")) {
                return Server.fail("请先开通会员");
            }
            long replyId = 5001 + replies.length();
            replies.put(link(d, req.user).put("reply_id", replyId));
            return Server.ok().put("reply_id", "" + replyId);
        });
        s.on("/date/detail", req -> {
            JSONObject d = Server.find(s.data.getJSONArray("dates"), "date_id", req.json.optLong("date_id"));
            return d == null ? Server.fail("约见不存在") : Server.ok().put("date", date(s, req, d));
        });
        s.on("/date/create_date_list", req -> mine(s, req, false));
        s.on("/date/reply_date_list", req -> mine(s, req, true));
        s.on("/date/create", req -> {
            if (req.user == null) {
                return Server.fail("请先登录");
            } else if (req.json.optString("content").isEmpty()) {
                return Server.fail("请填写约见内容");
            }
            JSONArray dates = s.data.getJSONArray("dates");
            long id = 2001;
            for (int i = 0; i < dates.length(); i++) {
                id = Math.max(id, dates.getJSONObject(i).getLong("date_id") + 1);
            }
            JSONObject d = new JSONObject().put("date_id", id).put("user_id", req.user.getLong("user_id"))
                    .put("city", req.user.optString("city")).put("state", 0)
                    .put("deposit", req.json.optDouble("deposit", 0)).put("theme_id", req.json.optLong("theme_id"));
            for (String key : new String[]{"date_type", "content", "time", "address"}) {
                d.put(key, req.json.opt(key));
            }
            for (int i = dates.length(); i > 0; i--) {
                dates.put(i, dates.get(i - 1));
            }
            dates.put(0, d);
            return Server.ok().put("date_id", id);
        });
        s.on("/theme/list", req -> {
            int page = Math.max(1, req.json.optInt("page", 1));
            JSONArray themes = s.data.getJSONArray("themes");
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * THEME_PAGE; i < Math.min(themes.length(), page * THEME_PAGE); i++) {
                list.put(themes.get(i));
            }
            return Server.ok().put("list", list).put("has_more", page * THEME_PAGE < themes.length()).put("page", page + 1);
        });
        s.on("/theme/detail", req -> {
            JSONObject theme = theme(s, req.json.optLong("theme_id"));
            return theme == null ? Server.fail("主题不存在") : Server.ok().put("theme", theme);
        });
        s.on("/theme/theme_datelist", req -> {
            JSONArray list = new JSONArray();
            JSONArray dates = s.data.getJSONArray("dates");
            for (int i = 0; i < dates.length(); i++) {
                if (dates.getJSONObject(i).optLong("theme_id") == req.json.optLong("theme_id")) {
                    list.put(date(s, req, dates.getJSONObject(i)));
                }
            }
            return Server.ok().put("list", list);
        });
        s.on("/theme/userinterestthemelist", req -> {
            JSONArray list = new JSONArray();
            JSONArray interests = s.data.getJSONArray("interests");
            for (int i = 0; req.user != null && i < interests.length(); i++) {
                JSONObject interest = interests.getJSONObject(i);
                if (interest.getLong("user_id") == req.user.getLong("user_id")) {
                    list.put(theme(s, interest.getLong("theme_id")));
                }
            }
            return Server.ok().put("list", list);
        });
        s.on("/cashout/mymobile", req ->
                req.user == null ? Server.fail("请先登录") : Server.ok().put("mobile", req.user.optString("mobile")));
    }

    /** The caller's published dates, or those the caller applied for, with their reply counts. */
    private static JSONObject mine(Server s, Server.Request req, boolean replied) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray dates = s.data.getJSONArray("dates");
        JSONArray replies = s.data.getJSONArray("replies");
        for (int i = 0; req.user != null && i < dates.length(); i++) {
            JSONObject d = dates.getJSONObject(i);
            if (replied ? has(replies, d, req.user) : d.getLong("user_id") == req.user.getLong("user_id")) {
                list.put(d);
            }
        }
        JSONObject answer = page(s, req, list, req.json.optInt("offset", 0), DATE_PAGE);
        JSONArray page = answer.getJSONArray("list");
        for (int i = 0; i < page.length(); i++) {
            int count = 0;
            for (int j = 0; j < replies.length(); j++) {
                count += replies.getJSONObject(j).getLong("date_id") == page.getJSONObject(i).getLong("date_id") ? 1 : 0;
            }
            page.getJSONObject(i).put("reply_count", count);
        }
        return answer;
    }

    /** The dates from offset, at most size, and the next "offset" when more follow. */
    private static JSONObject page(Server s, Server.Request req, JSONArray dates, int offset, int size) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = offset; i < Math.min(dates.length(), offset + size); i++) {
            list.put(date(s, req, dates.getJSONObject(i)));
        }
        JSONObject answer = Server.ok().put("list", list);
        return offset + size < dates.length() ? answer.put("offset", "" + (offset + size)) : answer;
    }

    /** A date as the app reads it: with its issuer and whether the caller applied for it. */
    private static JSONObject date(Server s, Server.Request req, JSONObject d) throws JSONException {
        JSONObject issuer = new JSONObject(s.user(d.getLong("user_id")).toString());
        issuer.remove("password");
        issuer.remove("account");
        return new JSONObject(d.toString()).put("user", issuer)
                .put("reply_state", req.user != null && has(s.data.getJSONArray("replies"), d, req.user) ? 1 : 0);
    }

    private static JSONObject theme(Server s, long id) {
        return Server.find(s.data.optJSONArray("themes"), "theme_id", id);
    }

    private static JSONObject link(JSONObject date, JSONObject user) throws JSONException {
        return new JSONObject().put("date_id", date.getLong("date_id")).put("user_id", user.getLong("user_id"));
    }

    /** Whether links holds one between the date and the user. */
    private static boolean has(JSONArray links, JSONObject date, JSONObject user) throws JSONException {
        for (int i = 0; i < links.length(); i++) {
            JSONObject l = links.getJSONObject(i);
            if (l.getLong("date_id") == date.getLong("date_id") && l.getLong("user_id") == user.getLong("user_id")) {
                return true;
            }
        }
        return false;
    }
}
