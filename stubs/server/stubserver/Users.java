package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The replacement server's user endpoints: nearby users, a user's home and photos, greetings,
 * photo deletion and the current user's visitors. Greetings ("greets") and visits ("visits") are
 * kept as {from, to} rows; viewing a home records a visit.
 */
class Users {
    static final int USER_PAGE = 2;
    static final int PIC_PAGE = 3;

    static void register(final Server s) {
        // Users of the asked sex other than the caller, USER_PAGE a page.
        s.on("/homev2", req -> {
            JSONArray all = s.data.getJSONArray("users");
            JSONArray found = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject u = all.getJSONObject(i);
                if (u.optInt("sex") == req.json.optInt("sex") && u != req.user) {
                    found.put(u);
                }
            }
            int page = req.json.optInt("page");
            JSONArray users = new JSONArray();
            for (int i = page * USER_PAGE; i < Math.min(found.length(), (page + 1) * USER_PAGE); i++) {
                users.put(view(s, req, found.getJSONObject(i)));
            }
            return Server.ok().put("users", users).put("page", "" + (page + 1));
        });
        s.on("/viewUserInfo", req -> {
            JSONObject u = s.user(req.json.optLong("view_user_id"));
            if (u == null) {
                return Server.fail("用户不存在");
            }
            if (req.user != null && u != req.user) {
                rows(s, "visits").put(row(req.user, u.optLong("user_id")));
            }
            JSONArray pics = new JSONArray();
            JSONArray photos = rows(s, "photos");
            for (int i = 0; i < photos.length(); i++) {
                if (photos.getJSONObject(i).optLong("user_id") == u.optLong("user_id")) {
                    pics.put(photos.getJSONObject(i));
                }
            }
            return Server.ok().put("user", view(s, req, u)).put("pics", pics);
        });
        s.on("/myPhotoAndVideo", req -> {
            long owner = req.json.optLong("view_user_id");
            JSONArray own = new JSONArray();
            JSONArray photos = rows(s, "photos");
            for (int i = 0; i < photos.length(); i++) {
                if (photos.getJSONObject(i).optLong("user_id") == owner) {
                    own.put(photos.getJSONObject(i));
                }
            }
            int page = req.json.optInt("page");
            JSONArray pics = new JSONArray();
            for (int i = page * PIC_PAGE; i < Math.min(own.length(), (page + 1) * PIC_PAGE); i++) {
                pics.put(own.getJSONObject(i));
            }
            return Server.ok().put("pics", pics).put("pic_page", page)
                    .put("pic_has_next", own.length() > (page + 1) * PIC_PAGE);
        });
        // Deletes the caller's own photos named in ids.
        s.on("/delVideoOrPhoto", req -> {
            JSONArray ids = req.json.optJSONArray("ids");
            JSONArray photos = rows(s, "photos");
            for (int i = photos.length() - 1; i >= 0 && req.user != null; i--) {
                JSONObject photo = photos.getJSONObject(i);
                if (photo.optLong("user_id") == req.user.optLong("user_id") && ids.toString().contains("\"" + photo.optLong("id") + "\"")) {
                    photos.remove(i);
                }
            }
            return Server.ok();
        });
        s.on("/sayhello", req -> {
            if (req.user == null) {
                return Server.fail("请先登录");
            }
            long to = req.json.optLong("to_user_id");
            if (!greeted(s, req.user, to)) {
                rows(s, "greets").put(row(req.user, to));
            }
            return Server.ok().put("content", s.data.optString("greet_text")).put("next_step", 2)
                    .put("extra", new JSONObject().put("type", "greet").put("user_id", req.user.optLong("user_id")).toString());
        });
        // The caller's visitors, latest visit first, each once.
        s.on("/visitor", req -> {
            if (req.user == null) {
                return Server.fail("请先登录");
            }
            JSONArray visits = rows(s, "visits");
            JSONArray visitors = new JSONArray();
            String seen = ",";
            for (int i = visits.length() - 1; i >= 0; i--) {
                JSONObject visit = visits.getJSONObject(i);
                if (visit.optLong("to") == req.user.optLong("user_id") && !seen.contains("," + visit.optLong("from") + ",")) {
                    seen += visit.optLong("from") + ",";
                    visitors.put(view(s, req, s.user(visit.optLong("from"))));
                }
            }
            return Server.ok().put("visitors", visitors);
        });
    }

    /** A user as the caller sees it: no sign-in data, and "greeted" 1 once the caller greeted them. */
    static JSONObject view(Server s, Server.Request req, JSONObject u) throws JSONException {
        JSONObject copy = new JSONObject(u.toString());
        copy.remove("account");
        copy.remove("password");
        return copy.put("greeted", req.user != null && greeted(s, req.user, u.optLong("user_id")) ? 1 : 0);
    }

    private static boolean greeted(Server s, JSONObject from, long to) throws JSONException {
        JSONArray greets = rows(s, "greets");
        for (int i = 0; i < greets.length(); i++) {
            JSONObject g = greets.getJSONObject(i);
            if (g.optLong("from") == from.optLong("user_id") && g.optLong("to") == to) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject row(JSONObject from, long to) throws JSONException {
        return new JSONObject().put("from", from.optLong("user_id")).put("to", to);
    }

    static JSONArray rows(Server s, String key) throws JSONException {
        if (!s.data.has(key)) {
            s.data.put(key, new JSONArray());
        }
        return s.data.getJSONArray(key);
    }
}
