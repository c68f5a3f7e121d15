package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The replacement server's pay endpoints: pay ways and packages, recharge and VIP orders, order
 * state and failure reports, the refresh after a payment, the coin tasks and phone binding. An
 * order is made unpaid; only markPaid (a test's own call, standing for the pay service's notice)
 * pays it, and gives its coins or VIP to the buyer.
 */
public class Pay {

    static void register(final Server s) {
        s.on("/pay/payTagConfig", req -> {
            JSONObject ways = s.data.getJSONObject("pay_ways");
            return Server.ok().put("ios_wechatpay", ways.optBoolean("wechat")).put("ios_alipay", ways.optBoolean("alipay"))
                    .put("tags", tags(s, "Recharge"));
        });
        s.on("/pay/vipPriceConfig", req -> Server.ok().put("tags", tags(s, "Vip")));
        s.on("/pay/recharge", req -> order(s, req, "Recharge"));
        s.on("/pay/buyvip", req -> order(s, req, "Vip"));
        s.on("/pay/checkorderstat", req -> {
            JSONObject order = ownOrder(s, req);
            return order == null ? Server.fail("订单不存在") : Server.ok().put("stat", order.getString("stat"));
        });
        s.on("/pay/syncmsg", req -> {
            JSONObject order = ownOrder(s, req);
            if (order == null) {
                return Server.fail("订单不存在");
            }
            order.put("failure", new JSONObject().put("way", req.json.optInt("way")).put("err_code", req.json.optString("err_code"))
                    .put("err_str", req.json.optString("err_str")).put("usewap", req.json.optBoolean("usewap")));
            return Server.ok();
        });
        s.on("/refreshcoin", req -> req.user == null ? Server.fail("请先登录") : Server.ok().put("user", req.user));
        s.on("/system/appnotice", req -> {
            JSONObject notice = Server.find(s.data.getJSONArray("notices"), "type", req.json.optInt("type"));
            return notice == null ? Server.ok() : Server.ok().put("coin", notice.optString("coin"));
        });
        s.on("/mytaskstatus", req -> {
            JSONArray tasks = new JSONArray();
            JSONArray all = s.data.getJSONArray("tasks");
            for (int i = 0; req.user != null && i < all.length(); i++) {
                JSONObject task = new JSONObject(all.getJSONObject(i).toString());
                tasks.put(task.put("status", taskState(req.user, task.getLong("task_id"))));
            }
            return Server.ok().put("tasks", tasks);
        });
        s.on("/finishtask", req -> {
            JSONObject task = Server.find(s.data.getJSONArray("tasks"), "task_id", req.json.optLong("task_id"));
            if (task == null || req.user == null || taskState(req.user, task.getLong("task_id")) != 1) {
                return Server.fail("任务未完成");
            }
            req.user.getJSONObject("tasks").put(task.getString("task_id"), 2);
            req.user.put("coin", req.user.optInt("coin") + task.getInt("coin"));
            return Server.ok().put("coin", req.user.getInt("coin"));
        });
        s.on("/cashout/checkcode_bind", req -> {
            String phone = req.json.optString("mobile");
            if (req.user == null || !phone.matches("1\\d{10}")) {
                return Server.fail("手机号格式不对");
            }
            s.data.getJSONObject("check_codes").put(phone, String.valueOf(1000 + s.data.getJSONObject("check_codes").length()));
            return Server.ok();
        });
        s.on("/cashout/bindingmobile", req -> {
            String phone = req.json.optString("mobile");
            JSONObject codes = s.data.getJSONObject("check_codes");
            if (req.user == null || !codes.optString(phone, "-").equals(req.json.optString("code"))) {
                return Server.fail("验证码错误");
            }
            codes.remove(phone);
            req.user.put("mobile", phone);
            return Server.ok().put("mobile", phone);
        });
    }

    /** Pays the order: its state becomes SUCCESS and the buyer gets its coins or VIP. */
    public static void markPaid(Server s, JSONObject order) throws JSONException {
        synchronized (s) {
            order.put("stat", "SUCCESS");
            JSONObject tag = Server.find(s.data.getJSONArray("pay_tags"), "tag_id", order.getLong("tag_id"));
            JSONObject user = s.user(order.getLong("user_id"));
            if (tag.getString("type").equals("Vip")) {
                user.put("vip", true);
            } else {
                user.put("coin", user.optInt("coin") + tag.getInt("coin"));
            }
        }
    }

    private static JSONArray tags(Server s, String type) throws JSONException {
        JSONArray tags = new JSONArray();
        JSONArray all = s.data.getJSONArray("pay_tags");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("type").equals(type)) {
                tags.put(all.getJSONObject(i));
            }
        }
        return tags;
    }

    /** 0 not done, 1 done and its coins not taken, 2 taken. */
    private static int taskState(JSONObject user, long taskId) throws JSONException {
        if (!user.has("tasks")) {
            user.put("tasks", new JSONObject());
        }
        return user.getJSONObject("tasks").optInt(String.valueOf(taskId));
    }

    /**
     * A new unpaid order for the package, with what the way's pay service needs: ways 2 and
     * 12xxxxx are WeChat (its prepay fields), the others Alipay (its order string).
     */
    private static JSONObject order(Server s, Server.Request req, String type) throws JSONException {
        JSONObject tag = Server.find(s.data.getJSONArray("pay_tags"), "tag_id", req.json.optLong("tag_id"));
        if (req.user == null || tag == null || !tag.getString("type").equals(type)) {
            return Server.fail("该套餐不存在");
        }
        int way = req.json.optInt("way");
        JSONArray orders = s.data.getJSONArray("orders");
        String no = req.user.getLong("user_id") + String.format("%04d", orders.length() + 1);
        orders.put(new JSONObject().put("out_trade_no", no).put("user_id", req.user.getLong("user_id")).put("tag_id", tag.getLong("tag_id"))
                .put("way", way).put("phone", req.json.optString("phone")).put("stat", "NOTPAY"));
        JSONObject orderData = new JSONObject().put("trade_type", "APP");
        if (way == 2 || String.valueOf(way).startsWith("12")) {
            orderData.put("appid", "wx-app").put("partnerid", "stub").put("prepayid", no).put("package", "Sign=WXPay")
                    .put("noncestr", no).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", Server.hash(no));
        } else {
            orderData.put("alipayURL", "out_trade_no=" + no + "&subject=" + tag.getString("name") + "&total_amount=" + tag.getString("price"));
        }
        return Server.ok().put("out_trade_no", no).put("orderData", orderData);
    }

    private static JSONObject ownOrder(Server s, Server.Request req) throws JSONException {
        JSONObject order = null;
        JSONArray orders = s.data.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("out_trade_no").equals(req.json.optString("out_trade_no"))) {
                order = orders.getJSONObject(i);
            }
        }
        return order != null && req.user != null && order.getLong("user_id") == req.user.getLong("user_id") ? order : null;
    }
}
