package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The replacement server's main-screen and mine-tab endpoints: the daily sign-in (kept as
 * {user_id, day} rows in "signs"; the coins of "sign_coin" a day go to the user's "coin"), the
 * location, photo upload (rows of "photos"), profile update and the operations config.
 */
class Home {

    static void register(final Server s) {
        s.on("/daysign", req -> {
            if (req.user == null) {
                return Server.fail("请先登录");
            }
            JSONArray signs = Users.rows(s, "signs");
            LocalDate today = LocalDate.now();
            if (signed(signs, req.user, today)) {
                return new JSONObject().put("ret", 2).put("msg", "今天已签到");
            }
            int days = 1;
            while (signed(signs, req.user, today.minusDays(days))) {
                days++;
            }
            signs.put(new JSONObject().put("user_id", req.user.optLong("user_id")).put("day", today.toString()));
            int coin = s.data.optInt("sign_coin");
            req.user.put("coin", req.user.optInt("coin") + coin);
            return Server.ok().put("status", -1).put("coin", coin).put("days", days);
        });
        s.on("/uploadGeo", req -> {
            for (String key : new String[]{"province", "city", "latitude", "longitude"}) {
                req.user.put(key, req.json.optString(key));
            }
            return Server.ok();
        });
        // Each photo's data must be base64; each becomes a photo of the caller's wall, served at its url.
        s.on("/uploadMyVideoOrPhoto", req -> {
            JSONArray photos = Users.rows(s, "photos");
            JSONArray added = req.json.getJSONArray("photos");
            List<byte[]> pictures = new ArrayList<>();
            try {
                for (int i = 0; i < added.length(); i++) {
                    pictures.add(Base64.getDecoder().decode(added.getJSONObject(i).getString("data")));
                }
            } catch (IllegalArgumentException e) {
                return Server.fail("图片无效");
            }
            for (byte[] picture : pictures) {
                long id = photos.length() == 0 ? 1 : photos.getJSONObject(photos.length() - 1).optLong("id") + 1;
                s.media.put("/img/upload" + id + ".jpg", picture);
                photos.put(new JSONObject().put("id", id).put("user_id", req.user.optLong("user_id"))
                        .put("url", s.url() + "/img/upload" + id + ".jpg"));
            }
            return Server.ok();
        });
        s.on("/updUserInfo", req -> {
            for (String key : new String[]{"nickname", "birthday", "hobby"}) {
                req.user.put(key, req.json.optString(key));
            }
            req.user.put("height", req.json.optInt("height"));
            return Server.ok().put("user", req.user);
        });
        s.on("/mydataconfig", req -> new JSONObject(s.data.getJSONObject("data_config").toString()).put("ret", 0));
    }

    private static boolean signed(JSONArray signs, JSONObject user, LocalDate day) {
        for (int i = 0; i < signs.length(); i++) {
            JSONObject sign = signs.optJSONObject(i);
            if (sign.optLong("user_id") == user.optLong("user_id") && sign.optString("day").equals(day.toString())) {
                return true;
            }
        }
        return false;
    }
}
