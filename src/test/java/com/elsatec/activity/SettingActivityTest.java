/*
 * Checks the settings screen row by row: cache clearing, version checks with optional and forced
 * updates, phone binding, feedback, the channel row, and rows that start other screens. Each test
 * logs in and may first change server.data so the screen gets a different reply. It then builds a
 * fresh SettingActivity through open() and reads the result from view text, the latest dialog or
 * toast, or the next started intent. click and checkVersion wrap the click-then-observe steps, so
 * each test asserts on a single returned value.
 */
package com.elsatec.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.FeedBackActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.erotsy.cltdsso.R;

import frame.util.Prefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestBase {

    /** The settings screen, started as the mine tab starts it. */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    /**
     * Returns null when the click started nothing, because getNextStartedActivity then has no
     * queued intent. Callers that chain getComponent onto the result would then fail with a
     * NullPointerException instead of an assertion message.
     */
    private static Intent click(SettingActivity settings, int id) {
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void clearingTheCacheEmptiesItsFoldersShowsTheSizeAndClosesTheSpinner() throws Exception {
        login("13800000001");
        // A 5000-byte file in an img subfolder makes the cache non-empty before clearing. The
        // label reaching 0B together with an empty cache directory shows that both the file and
        // its folder were removed.
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        new File(cache, "img").mkdirs();
        Files.write(new File(cache, "img/a.jpg").toPath(), new byte[5000]);
        SettingActivity settings = open();
        TextView clear = (TextView) settings.findViewById(R.id.yh_dynamic_skin_clear_cache_iv);
        clear.performClick();
        // The spinner must be up right after the click and gone once the label reads 0B, so
        // clearing runs while the dialog shows and ends by dismissing it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> clear.getText().toString().equals("清除缓存 0B"));
        assertEquals(0, cache.listFiles().length);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Waits for either outcome of the version check: a ConfirmDialog when an update is offered, or
     * a toast otherwise. It returns the dialog in the first case and null in the second, so
     * callers can assert on either.
     */
    private ConfirmDialog checkVersion(SettingActivity settings) {
        settings.findViewById(R.id.yh_dynamic_skin_current_version_iv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog || ShadowToast.getLatestToast() != null);
        return ShadowDialog.getLatestDialog() instanceof ConfirmDialog ? (ConfirmDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndDecliningCloses() {
        login("13800000001");
        SettingActivity settings = open();
        ConfirmDialog dialog = checkVersion(settings);
        // The dialog message is the update notes from the server. The left button declines, and
        // declining an optional update only dismisses the dialog while the settings screen stays
        // open.
        assertEquals("修复了一些问题", dialog.messageText.getText().toString());
        dialog.leftButton.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void aForcedUpdateDeclinedLeavesTheApp() throws Exception {
        // Setting force on the server's android version entry before login changes the reply, and
        // declining that update now finishes the settings activity.
        server.data.getJSONObject("versions").getJSONObject("android").put("force", true);
        login("13800000001");
        SettingActivity settings = open();
        checkVersion(settings).leftButton.performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void anUpToDateAppSaysSo() throws Exception {
        // Setting the server version to this value before login turns the check into the no-update
        // branch. checkVersion then returns null, and the toast text is asserted instead.
        server.data.getJSONObject("versions").getJSONObject("android").put("version", "1150700");
        login("13800000001");
        assertNull(checkVersion(open()));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindPhoneOpensTheBindingWithNoPhoneElseTheAccountWithTheBoundPhone() {
        login("13800000001");
        Intent intent = click(open(), R.id.yh_dynamic_skin_bind_phone_number_iv);
        assertEquals(PhoneBoundActivity.class.getName(), intent.getComponent().getClassName());

        Prefs.put("bound_phone_number", "13912345678");
        intent = click(open(), R.id.yh_dynamic_skin_bind_phone_number_iv);
        assertEquals(CashSetActivity.class.getName(), intent.getComponent().getClassName());
        CashSetActivity account = Robolectric.buildActivity(CashSetActivity.class, intent).setup().get();
        assertEquals("已绑定手机号：13912345678", ((TextView) account.findViewById(R.id.cash_set_phone_tx)).getText().toString());
        account.findViewById(R.id.cash_set_change_btn).performClick();
        assertEquals(PhoneBoundActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentAndKeptButAnEmptyOneIsRefused() throws Exception {
        login("13800000001");
        Intent intent = click(open(), R.id.yh_dynamic_skin_opinion_feedback_iv);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        // Sending with empty content only shows a toast. The final length check of one confirms
        // the empty attempt stored nothing on the server.
        feedback.findViewById(R.id.feedback_send_btn).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.feedback_content_edt)).setText("希望多些活动");
        feedback.findViewById(R.id.feedback_send_btn).performClick();
        // The feedback screen finishing marks the end of the send. The stored entry must carry the
        // text and the logged-in user's id, which is 10001 for this login.
        waitFor(feedback::isFinishing);
        JSONObject kept = server.data.getJSONArray("feedbacks").getJSONObject(0);
        assertEquals("希望多些活动", kept.getString("content"));
        assertEquals(10001, kept.getLong("user_id"));
        assertEquals(1, server.data.getJSONArray("feedbacks").length());
    }

    @Test
    public void theChannelRowShowsTheChannel() {
        login("13800000001");
        // The channel row shows a plain AlertDialog, whose message is read through its shadow.
        open().findViewById(R.id.setting_main_show_channel_v).performClick();
        assertEquals("渠道：erotsy_cltdsso", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void rowsOpenRechargeCoinsVipAndMyDates() {
        login("13800000001");
        // A date notice count of 2 set before opening makes the date row's red point visible.
        // Tapping that row later is expected to reset the unread count to 0.
        MyApplication.dateNotice.setCount(2);
        SettingActivity settings = open();
        assertTrue(settings.findViewById(R.id.yh_dynamic_skin_date_red_point_tv).isShown());
        assertEquals(PrepaidActivity.class.getName(), click(settings, R.id.yh_dynamic_skin_get_charge_iv).getComponent().getClassName());
        Intent coins = click(settings, R.id.yh_dynamic_skin_my_coin_iv);
        assertEquals(SkinGainFcionActivity.class.getName(), coins.getComponent().getClassName());
        // Besides the target class, the extras are checked: page_tag is mine for the coin screen
        // and is_show_free_desc is no for the vip screen.
        assertEquals("mine", coins.getStringExtra("page_tag"));
        Intent vip = click(settings, R.id.yh_dynamic_skin_vip_iv);
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("no", vip.getStringExtra("is_show_free_desc"));
        assertEquals(CreateDateListActivity.class.getName(), click(settings, R.id.yh_dynamic_skin_date_iv).getComponent().getClassName());
        assertEquals(0, MyApplication.dateNotice.getUnreadCount());
    }
}
