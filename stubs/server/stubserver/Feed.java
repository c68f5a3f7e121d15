package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The replacement server's feed: the dynamics ("dynamics", the newest last), their likes
 * ("dynamic_likes", {dynamic_id, user_id}) and comments ("dynamic_comments"). Each dynamic is
 * answered as the caller sees it: its author, whether the caller liked it, its likers and its
 * comments with the names of their writers and of the users they reply to.
 */
class Feed {

    static void register(final Server s) {
        // A page (from 1) of size dynamics, the newest first.
        s.on("/home_dynamic", req -> {
            JSONArray all = s.data.getJSONArray("dynamics");
            int size = req.json.optInt("size", 15);
            JSONArray page = new JSONArray();
            for (int i = all.length() - 1 - (req.json.optInt("page", 1) - 1) * size; i >= 0 && page.length() < size; i--) {
                page.put(view(s, req, all.getJSONObject(i)));
            }
            return Server.ok().put("dynamics", page);
        });
        // Type 0 likes, type 1 takes the like back.
        s.on("/dynamic/dynamic_zan", req -> {
            if (req.user == null) {
                return Server.fail("请先登录");
            }
            long id = req.json.optLong("dynamic_id");
            JSONArray likes = Users.rows(s, "dynamic_likes");
            for (int i = likes.length() - 1; i >= 0; i--) {
                if (likes.getJSONObject(i).optLong("dynamic_id") == id && likes.getJSONObject(i).optLong("user_id") == req.user.optLong("user_id")) {
                    likes.remove(i);
                }
            }
            if (req.json.optInt("type") == 0) {
                likes.put(new JSONObject().put("dynamic_id", id).put("user_id", req.user.optLong("user_id")));
            }
            return Server.ok();
        });
        // Only a VIP may comment on another's dynamic; with reply_user_id the comment answers that user.
        s.on("/dynamic/dynamic_comment", req -> {
            JSONObject d = Server.find(s.data.getJSONArray("dynamics"), "dynamic_id", req.json.optLong("dynamic_id"));
            if (req.user == null || d == null) {
                return Server.fail("请先登录");
            }
            if (!req.user.optBoolean("vip") && d.optLong("user_id") != req.user.optLong("user_id")) {
                return Server.fail("评论目前仅开放给会员使用");
            }
            JSONArray comments = Users.rows(s, "dynamic_comments");
            long commentId = comments.length() == 0 ? 1 : comments.getJSONObject(comments.length() - 1).optLong("comment_id") + 1;
            comments.put(new JSONObject().put("comment_id", commentId).put("dynamic_id", d.optLong("dynamic_id"))
                    .put("user_id", req.user.optLong("user_id")).put("content", req.json.optString("content"))
                    .put("reply_to_id", req.json.opt("reply_user_id"))
                    .put("time", new SimpleDateFormat("MM-dd HH:mm").format(new Date())));
            return Server.ok().put("comment_id", commentId);
        });
        // One's own comment only.
        s.on("/dynamic/dynamic_deleteComment", req -> {
            JSONArray comments = Users.rows(s, "dynamic_comments");
            for (int i = 0; i < comments.length(); i++) {
                JSONObject c = comments.getJSONObject(i);
                if (c.optLong("comment_id") == req.json.optLong("comment_id")) {
                    if (req.user == null || c.optLong("user_id") != req.user.optLong("user_id")) {
                        return Server.fail("只能删除自己的评论");
                    }
                    comments.remove(i);
                    return Server.ok();
                }
            }
            return Server.fail("评论不存在");
        });
    }

    private static JSONObject view(Server s, Server.Request req, JSONObject d) throws JSONException {
        long id = d.optLong("dynamic_id");
        JSONObject copy = new JSONObject(d.toString()).put("user", Users.view(s, req, s.user(d.optLong("user_id"))));
        JSONArray likers = new JSONArray();
        JSONArray likes = Users.rows(s, "dynamic_likes");
        for (int i = 0; i < likes.length(); i++) {
            long liker = likes.getJSONObject(i).optLong("user_id");
            if (likes.getJSONObject(i).optLong("dynamic_id") == id) {
                likers.put(Users.view(s, req, s.user(liker)));
                copy.put("liked", copy.optBoolean("liked") || req.user != null && liker == req.user.optLong("user_id"));
            }
        }
        JSONArray comments = new JSONArray();
        JSONArray all = Users.rows(s, "dynamic_comments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = new JSONObject(all.getJSONObject(i).toString());
            if (c.optLong("dynamic_id") == id) {
                JSONObject writer = s.user(c.optLong("user_id"));
                c.put("user_name", writer.optString("nickname")).put("avatar", writer.optString("avatar"));
                if (c.has("reply_to_id")) {
                    c.put("reply_to_name", s.user(c.optLong("reply_to_id")).optString("nickname"));
                }
                comments.put(c);
            }
        }
        return copy.put("like_users", likers).put("like_count", likers.length())
                .put("comments", comments).put("comment_count", comments.length());
    }
}
