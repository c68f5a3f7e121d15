package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The replacement server's account endpoints: login, activation, /version (the host list, or the
 * newest version for a platform) and feedback.
 */
class Accounts {

    static void register(final Server s) {
        s.on("/login", req -> {
            JSONArray users = s.data.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (u.optString("account").equals(req.json.optString("account"))) {
                    if (!u.optString("password").equals(req.json.optString("password"))) {
                        break;
                    }
                    return Server.ok().put("user", u);
                }
            }
            return Server.fail("账号或密码错误");
        });
        s.on("/activate", req -> {
            s.data.put("activations", s.data.optInt("activations") + 1);
            return Server.ok();
        });
        // With a host list (ServerUrlManager's retrieval) every host other than this server is
        // answered with this server as its new host.
        s.on("/version", req -> {
            JSONArray asked = req.json.optJSONArray("host_list");
            if (asked == null) {
                JSONObject version = s.data.getJSONObject("versions").optJSONObject(req.json.optString("platform"));
                return version == null ? Server.fail("暂无版本") : new JSONObject(version.toString()).put("ret", 0)
                        .put("url", s.url() + version.getString("url"));
            }
            JSONArray hosts = new JSONArray();
            for (int i = 0; i < asked.length(); i++) {
                String host = asked.optString(i);
                if (!host.equals(s.url())) {
                    hosts.put(new JSONObject().put("oldhost", host).put("newhost", s.url()));
                }
            }
            return Server.ok().put("hosts", hosts);
        });
        s.on("/system/feedback", req -> {
            if (req.user == null) {
                return Server.fail("请先登录");
            }
            s.data.getJSONArray("feedbacks").put(new JSONObject().put("user_id", req.user.getLong("user_id"))
                    .put("content", req.json.getString("content")));
            return Server.ok();
        });
    }
}
