/*
 * Covers the payment flow, from the package screens to PayActivity1, against the replacement
 * server and a PayTask whose answer the test sets. choose waits for a package list and taps its
 * first entry, pay and payCoins build the pay screen from a PayTag, and payFirstWay taps the first
 * pay way and waits for the server to record an order. Tests then set the PayTask answer, change
 * server.data and tap dialog buttons, checking order records, the user refresh, the phone-binding
 * path and where the app goes next.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.pay.view.PayBindDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayExitDialog;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.alipay.sdk.app.PayTask;
import com.elsatec.activity.SkinGainFcionActivity;
import com.elsatec.activity.SkinRechargeVoiceActivity;

import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayActivity1Test extends AppTestBase {

    @After
    public void answerUnpaid() {
        // The PayTask answer is set through a static call, so it is put back to unpaid after every
        // test; otherwise a test that answered paid would leak into the next.
        PayTask.answerPaid(false);
    }

    /** Waits for the package screen's list and taps its first package; the intent it started. */
    private static Intent choose(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.pay_tags_lv);
        // The package list is filled from a server reply that arrives on the main looper, so
        // tapping before any row exists would click nothing.
        waitFor(() -> list.getCount() > 0);
        shadowOf(list).performItemClick(0);
        // Only the started intent is returned; building the next screen is left to the caller.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static PayActivity1 pay(Intent intent) {
        return Robolectric.buildActivity(PayActivity1.class, intent).setup().get();
    }

    private static PayActivity1 payCoins() {
        // The tag's id 1 is what the server later records as the order's tag_id, which
        // unpaidAlipayOrderIsReportedAsFailed checks.
        PayTag tag = new PayTag(1L, "Recharge", "100银币", "10");
        tag.setRefreshKey("coin");
        return pay(new Intent().putExtra("PayTag", tag));
    }

    private static ExpandableListView ways(PayActivity1 activity) {
        return (ExpandableListView) activity.findViewById(R.id.yh_pay_main_yypay_lv);
    }

    /** Taps the first pay way (the list's header is row 0) and waits for the order. */
    private JSONObject payFirstWay(PayActivity1 activity) throws Exception {
        // The group is tapped at position 1 because the header takes position 0.
        ways(activity).performItemClick(null, 1, 0);
        // The order is recorded by a request answered through the main looper, so waitFor keeps
        // idling the looper until the server's orders array is non-empty.
        waitFor(() -> server.data.optJSONArray("orders").length() > 0);
        return server.data.getJSONArray("orders").getJSONObject(0);
    }

    private static Dialog bindDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can be some other dialog or one that has already been dismissed, so only
        // a PayBindDialog that is still showing counts.
        return dialog instanceof PayBindDialog && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void vipScreenOpensPayWithTheChosenPackage() {
        login("13800000001");
        Intent intent = choose(Robolectric.buildActivity(VipActivity.class).setup().get());
        assertEquals(PayActivity1.class.getName(), intent.getComponent().getClassName());
        // The first package on the VIP screen is the one-month membership.
        assertEquals("一个月会员", ((PayTag) intent.getSerializableExtra("PayTag")).getName());
    }

    @Test
    public void coinTaskRechargeButtonOpensCoinRecharge() {
        login("13800000001");
        Activity tasks = Robolectric.buildActivity(SkinGainFcionActivity.class).setup().get();
        tasks.findViewById(R.id.task_recharge_silver_btn).performClick();
        Intent intent = shadowOf(tasks).getNextStartedActivity();
        Activity recharge = Robolectric.buildActivity(SkinRechargeVoiceActivity.class, intent).setup().get();
        assertEquals("购买银币", ((TextView) recharge.findViewById(R.id.title_bar_title_tx)).getText().toString());
        Intent payIntent = choose(recharge);
        assertEquals("Recharge", ((PayTag) payIntent.getSerializableExtra("PayTag")).getType());
        // The recharge screen reached from the coin-task screen passes 2 in
        // int_jump_class_after_buy_coin_success; 0 would mean the extra is missing.
        assertEquals(2, payIntent.getIntExtra("int_jump_class_after_buy_coin_success", 0));
    }

    @Test
    public void payWaysAreTheServersLessWeChat() throws Exception {
        login("13800000001");
        ExpandableListView ways = ways(payCoins());
        // The server offers pay ways, and one group remains on the screen, without WeChat.
        assertEquals(1, ways.getExpandableListAdapter().getGroupCount());
        // Turning alipay off in server.data affects only later fetches, so a new pay screen is
        // built to see the change.
        server.data.getJSONObject("pay_ways").put("alipay", false);
        ExpandableListView none = ways(payCoins());
        // The empty list appears only once the second screen's request has been answered, so the
        // test waits for a group count of 0.
        waitFor(() -> none.getExpandableListAdapter().getGroupCount() == 0);
    }

    @Test
    public void unpaidAlipayOrderIsReportedAsFailed() throws Exception {
        login("13800000001");
        JSONObject order = payFirstWay(payCoins());
        // The server adds the failure to this same order object, which is held live in
        // server.data, so waiting on order.has sees it arrive.
        waitFor(() -> order.has("failure"));
        assertEquals(1, order.getInt("tag_id"));
        assertEquals("NOTPAY", order.getString("stat"));
        // The err_code is the one reported after the PayTask answers unpaid; the order's stat
        // stays NOTPAY.
        assertEquals("6001", order.getJSONObject("failure").getString("err_code"));
    }

    @Test
    public void paidVipRefreshesUserAndReturnsToTheAskingScreen() throws Exception {
        login("13800000001");
        Activity vip = Robolectric.buildActivity(VipActivity.class,
                new Intent().putExtra("jump_class_after_openvip_success", SkinGainFcionActivity.class)).setup().get();
        PayActivity1 activity = pay(choose(vip));
        // The answer must be set before the pay way is tapped, because the payment runs inside
        // payFirstWay.
        PayTask.answerPaid(true);
        JSONObject order = payFirstWay(activity);
        waitFor(() -> bindDialog() != null);
        // The order is marked paid on the server only after the bind dialog appears, before the
        // left button is tapped and the app refreshes the user.
        Pay.markPaid(server, order);
        bindDialog().findViewById(R.id.dialog_left_btn).performClick();
        // After the left button, the test waits until the refreshed user reports VIP.
        waitFor(MyApplication::isVip);
        // The VIP package's tag_id is 11, unlike 1 for the coin package.
        assertEquals(11, order.getInt("tag_id"));
        // After the VIP payment, a customer-service conversation is first in the IM conversation
        // list.
        assertEquals(Conversation.ConversationType.CUSTOMER_SERVICE, RongIM.getInstance().getConversationList().get(0).getConversationType());
        assertEquals(SkinGainFcionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidWithNoBoundPhoneAsksToBindOne() throws Exception {
        login("13800000001");
        PayActivity1 activity = payCoins();
        PayTask.answerPaid(true);
        payFirstWay(activity);
        waitFor(() -> bindDialog() != null);
        bindDialog().findViewById(R.id.dialog_right_btn).performClick();
        // The right button leads to binding: the pay screen finishes and has started
        // PhoneBoundActivity.
        waitFor(activity::isFinishing);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneBoundActivity.class.getName(), intent.getComponent().getClassName());

        PhoneBoundActivity bind = Robolectric.buildActivity(PhoneBoundActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.phone_bound_phone_edt)).setText("13900000001");
        bind.findViewById(R.id.phone_bound_code_btn).performClick();
        // Asking for a code makes the server store it under check_codes, keyed by phone number;
        // the test reads it back as a user would read the code sent to them.
        waitFor(() -> server.data.optJSONObject("check_codes").has("13900000001"));
        ((EditText) bind.findViewById(R.id.phone_bound_code_edt)).setText(server.data.getJSONObject("check_codes").getString("13900000001"));
        bind.findViewById(R.id.phone_bound_bind_btn).performClick();
        waitFor(bind::isFinishing);
        // Binding saves the number locally under bound_phone_number and also sets mobile on user
        // 10001 on the server.
        assertEquals("13900000001", Prefs.getString("bound_phone_number"));
        assertEquals("13900000001", server.user(10001).getString("mobile"));
    }

    @Test
    public void exitDialogAndTermsPage() {
        login("13800000001");
        PayActivity1 activity = payCoins();
        activity.findViewById(R.id.yh_pay_main_terms_tx).performClick();
        assertEquals(TermsServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Only a key-down is sent; it shows PayExitDialog and does not finish the screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayExitDialog);
        assertFalse(activity.isFinishing());
        // The dialog's left button confirms leaving, so the activity finishes.
        dialog.findViewById(R.id.dialog_left_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
