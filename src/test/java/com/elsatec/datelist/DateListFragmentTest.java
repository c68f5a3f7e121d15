/*
 * Exercises the dates tab of the home screen: the nearby dates list with paging, pull-to-refresh,
 * type filtering, blocking and applying, plus the want-go and topics screens reached from the tab.
 * openTab builds a HomeActivity, taps the dates button, and waits until the nearby child fragment
 * has rows. The helpers reach rows through the AppointmentAdapter wrapped inside the list's header
 * adapter. Tests steer replies by editing server.data, then check list ids, row text, toasts,
 * started intents and the server's stored replies. Calling openTab again builds a new host and
 * tab, which shows what the server kept.
 */
package com.elsatec.datelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.AppointmentAdapter;
import cn.pelderix.meetoftuhao.module.date.list.NearbyDateFragment;
import cn.pelderix.meetoftuhao.module.date.list.TopicListFragment;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.elsatec.activity.HomeActivity;
import com.erotsy.cltdsso.R;

import frame.util.Prefs;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.message.TextMessage;
import stubserver.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DateListFragmentTest extends AppTestBase {
    /**
     * Both fields are replaced on each openTab call, and started always reads intents from the
     * current host.
     */
    private HomeActivity host;
    private DateListFragment tab;

    /** The dates tab of the main screen. */
    private NearbyDateFragment openTab() {
        host = openHome(new Intent());
        host.findViewById(R.id.main_bottom_date_btn).performClick();
        tab = (DateListFragment) host.getSupportFragmentManager().findFragmentByTag("DateListFragment");
        // The nearby fragment shows up in the tab's child manager later, so the wait checks that
        // it exists and that its adapter has rows before returning it.
        waitFor(() -> child(NearbyDateFragment.class) != null && adapter(child(NearbyDateFragment.class)).getCount() > 0);
        return child(NearbyDateFragment.class);
    }

    /**
     * Returns the first attached child fragment of the given type, or null when there is none yet;
     * openTab's wait depends on that null.
     */
    private <T> T child(Class<T> type) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static AppointmentAdapter adapter(NearbyDateFragment f) {
        // The list wraps the AppointmentAdapter in a HeaderViewListAdapter, so indexes used with
        // this adapter are adapter positions that do not count headers.
        return (AppointmentAdapter) ((HeaderViewListAdapter) f.listView.getAdapter()).getWrappedAdapter();
    }

    /**
     * Rows with a null id are skipped; per row's note these are pushed theme rows. So a page of
     * five dates plus one theme row yields five ids in adapter order.
     */
    private static List<Long> ids(NearbyDateFragment f) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter(f).getCount(); i++) {
            if (adapter(f).getItem(i).getId() != null) {
                ids.add(adapter(f).getItem(i).getId());
            }
        }
        return ids;
    }

    /** The row of the date (or, for an id below 100, of the pushed theme). */
    private static View row(NearbyDateFragment f, long id) {
        for (int i = 0; i < adapter(f).getCount(); i++) {
            AppointmentMessage m = adapter(f).getItem(i);
            // A dated row matches on its date id and any other row matches on its theme id, so
            // row(f, 2) finds the row for theme 2. getView with a null convertView builds a fresh
            // row view whose listeners the tests click directly.
            if (m.getId() != null ? m.getId() == id : m.getTheme().getId() == id) {
                return adapter(f).getView(i, null, f.listView);
            }
        }
        return null;
    }

    private static void tap(View view) {
        view.performClick();
        // Idling the main looper after the click runs posted work, such as dialogs and activity
        // starts, before the test checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void apply(NearbyDateFragment f, long id) {
        tap(row(f, id).findViewById(R.id.date_item_reply_btn));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next intent started by the current host and fails unless it targets the given
     * screen.
     */
    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void scrollToEnd(ListView list) {
        // Selects the last position before the footers, so a count of 8 with 1 footer selects
        // position 6. The 100 ms idle lets the list react and ask for the next page.
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private JSONArray data(String key) {
        return server.data.optJSONArray(key);
    }

    @Test
    public void nearbyDatesListRefreshAndLoadTheNextPage() throws Exception {
        login("13800000001");
        NearbyDateFragment nearby = openTab();
        assertEquals(Arrays.asList(2001L, 2002L, 2003L, 2004L, 2005L), ids(nearby));
        assertEquals("798艺术区", adapter(nearby).getItem(0).getTheme().getName());

        // The first page holds five dates; scrolling to the end loads the second page, bringing
        // the total to seven.
        scrollToEnd(nearby.listView);
        waitFor(() -> ids(nearby).size() == 7);
        assertEquals(Arrays.asList(2001L, 2002L, 2003L, 2004L, 2005L, 2006L, 2007L), ids(nearby));
        // ids leaves out rows without an id, so a position in ids and an adapter position can
        // differ; the +2 converts 2006's index in ids into the adapter position checked here for
        // this data.
        assertEquals("香山红叶", adapter(nearby).getItem(ids(nearby).indexOf(2006L) + 2).getTheme().getName());

        // The content of date 2001 is changed on the server before refreshing, so the new text in
        // the row proves the refresh fetched fresh data.
        Server.find(data("dates"), "date_id", 2001).put("content", "改吃烤肉");
        nearby.listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // From the top of the list, a down at y 10, a move to y 300 and an up at y 300 form a
        // 290-pixel downward drag. Refreshing this way brings the list back to the first page of
        // five dates.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            nearby.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 100, move[1], 0));
        }
        waitFor(() -> ids(nearby).size() == 5);
        assertEquals("改吃烤肉", text(row(nearby, 2001), R.id.date_item_content_tx));
    }

    @Test
    public void typeFilterChangesWhatIsListed() {
        login("13800000001");
        NearbyDateFragment nearby = openTab();
        // Opens the filter panel and its type picker. Clicking position 2 of the picker's list
        // sets the float label, and tapping finish applies the filter, after which only dates 2002
        // and 2005 are listed.
        tap(tab.getView().findViewById(R.id.top_segment_left_img_text_ll));
        tap(tab.getView().findViewById(R.id.dateList_float_type_ll));
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ListView) picker.getChildAt(0)).performItemClick(null, 2, 2);
        assertEquals("电影", text(tab.getView(), R.id.dateList_float_type_text));
        tap(tab.getView().findViewById(R.id.top_segment_finish_tx));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> ids(nearby).equals(Arrays.asList(2002L, 2005L)));
    }

    @Test
    public void blockingADateAfterConfirmRemovesItForGood() {
        login("13800000001");
        NearbyDateFragment nearby = openTab();
        // Blocking asks for confirmation, and the right button confirms. Date 2003 leaves the
        // list, and after reopening it is still missing, while the first page now reaches 2006 to
        // fill five rows.
        tap(row(nearby, 2003).findViewById(R.id.date_item_block_btn));
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        waitFor(() -> ids(nearby).size() == 4);
        assertEquals(Arrays.asList(2001L, 2002L, 2004L, 2005L), ids(nearby));

        NearbyDateFragment again = openTab();
        waitFor(() -> ids(again).equals(Arrays.asList(2001L, 2002L, 2004L, 2005L, 2006L)));
    }

    @Test
    public void applyingRecordsTheReplyOnceSendsTheMessageAndMarksTheRow() {
        login("13800000001");
        NearbyDateFragment nearby = openTab();
        // Applying stores one reply from user 10001, changes the button text, and sends a chat
        // message to the date's issuer whose extra carries date_id 2001. A reopened tab still
        // shows the applied state, and a second apply only shows a toast, so the stored replies
        // stay at one.
        apply(nearby, 2001);
        waitFor(() -> text(row(nearby, 2001), R.id.date_item_reply_btn).equals("已应约"));
        assertEquals(10001, data("replies").optJSONObject(0).optLong("user_id"));
        UIConversation chat = RongIM.getInstance().getConversationList().get(0);
        assertEquals("小雨", chat.getUIConversationTitle());
        TextMessage message = (TextMessage) chat.getLatestMessage().getContent();
        assertEquals("我很有兴趣赴约，怎么联系你。", message.getContent());
        assertTrue(message.getExtra(), message.getExtra().contains("\"date_id\":2001"));

        NearbyDateFragment again = openTab();
        waitFor(() -> text(row(again, 2001), R.id.date_item_reply_btn).equals("已应约"));
        apply(again, 2001);
        assertEquals("您已应约过此次约见，不能再次应约", ShadowToast.getTextOfLatestToast());
        assertEquals(1, data("replies").length());
    }

    @Test
    public void nonVipOnADateWithADepositIsSentToVip() {
        login("13800000001");
        // For this non-VIP user, applying to date 2002 starts VipActivity and stores no reply.
        apply(openTab(), 2002);
        started(VipActivity.class);
        assertEquals(0, data("replies").length());
    }

    @Test
    public void applyingToOnesOwnDateIsRefused() {
        login("13800000001");
        // A user whose sex is not set (2) is shown every date, own ones too.
        MyApplication.currentUser.setLookingFor(2);
        NearbyDateFragment nearby = openTab();
        // Date 2008 only appears on a later page, so the list is scrolled to the end and the test
        // waits for it before applying.
        scrollToEnd(nearby.listView);
        waitFor(() -> ids(nearby).contains(2008L));
        apply(nearby, 2008);
        assertEquals("不能约见自己", ShadowToast.getTextOfLatestToast());
        assertEquals(0, data("replies").length());
    }

    @Test
    public void aRowOpensTheDateDetailWhoseApplyMessagesTheIssuerAndAPushedThemeItsThemeScreen() {
        login("13800000001");
        NearbyDateFragment nearby = openTab();
        // The detail activity is built apart from the host, so its RESULT_OK never reaches the
        // list by itself. Passing it back through receiveResult on the host is what marks row 2004
        // as applied.
        tap(row(nearby, 2004));
        Intent intent = started(DetailTestActivitiy.class);
        DetailTestActivitiy detail = Robolectric.buildActivity(DetailTestActivitiy.class, intent).setup().get();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.date_item_content_tx).equals("去吃烤鸭"));
        detail.findViewById(R.id.date_item_reply_btn).performClick();
        waitFor(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("已应约", text(row(nearby, 2004), R.id.date_item_reply_btn));

        // Id 2 selects the pushed theme row, and tapping it opens SingleThemeActivity for that
        // theme.
        tap(row(nearby, 2));
        Activity theme = Robolectric.buildActivity(SingleThemeActivity.class, started(SingleThemeActivity.class)).setup().get();
        waitFor(() -> text(theme.getWindow().getDecorView(), R.id.theme_name_tx).equals("798艺术区"));

        // Logging in as the issuer of 2004 shows the reply message arrived with extratype addreply
        // and that date id. Clicking position 0 of the list in the opened conversation then starts
        // the date detail for that date.
        login("13800000003");
        TextMessage message = (TextMessage) RongIM.getInstance().getConversationList().get(0).getLatestMessage().getContent();
        assertEquals("我很有兴趣赴约，怎么联系你。", message.getContent());
        assertTrue(message.getExtra(), message.getExtra().contains("\"extratype\":\"addreply\",\"date_id\":2004"));
        Prefs.put("appointmentID", 0L);
        RongIM.getInstance().startPrivateChat(host, "10001", "阿杰");
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, started(ConversationActivity.class)).setup().get();
        ((ListView) ((ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).performItemClick(null, 0, 0);
        DetailTestActivitiy opened = Robolectric.buildActivity(DetailTestActivitiy.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        waitFor(() -> text(opened.getWindow().getDecorView(), R.id.date_item_content_tx).equals("去吃烤鸭"));
    }

    @Test
    public void myWantGoListsTheThemesAndEachOpensItsDates() throws Exception {
        login("13800000001");
        // Date 2007 is moved to theme 4 on the server before the tab loads. The want-go list is
        // then expected to show two themes, each with exactly one date text.
        Server.find(data("dates"), "date_id", 2007).put("theme_id", 4);
        openTab();
        tap(tab.getView().findViewById(R.id.datelist_right_mywantgo));
        Activity wantGo = Robolectric.buildActivity(WantGoActivity.class, started(WantGoActivity.class)).setup().get();
        ListView themes = (ListView) ((ViewGroup) wantGo.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> themes.getAdapter() != null);
        String[][] expected = {{"香山红叶", "晴晴：去爬香山"}, {"后海酒吧", "小雨：喝下午茶"}};
        for (int i = 0; i < expected.length; i++) {
            // Each theme row is tapped and its detail screen built from the intent wantGo started.
            // Waiting for the expected theme name makes sure the right theme has loaded before its
            // dates are counted.
            tap(themes.getAdapter().getView(i, null, themes));
            Activity screen = Robolectric.buildActivity(DateThemeDetailActivity.class,
                    shadowOf(wantGo).getNextStartedActivity()).setup().get();
            ListView dates = (ListView) screen.findViewById(R.id.theme_date_lv);
            String name = expected[i][0];
            waitFor(() -> dates.getAdapter() != null && text(screen.getWindow().getDecorView(), R.id.theme_name_tx).equals(name));
            assertEquals(1, dates.getAdapter().getCount());
            assertEquals(expected[i][1], dates.getAdapter().getItem(0));
        }
    }

    @Test
    public void topicsTabPagesAndATopicOpensItsDates() {
        login("13800000001");
        openTab();
        tap(tab.getView().findViewById(R.id.top_center_segment_red_second_rb));
        ListView topics = child(TopicListFragment.class).topicsListView;
        // The first page (three themes) is shorter than the screen, so the next one follows at once.
        waitFor(() -> topics.getAdapter().getCount() == 6);
        // Position 4 lies on the second page, so reading it confirms the automatic second load.
        // Tapping position 1 opens that topic's detail screen, which lists two dates.
        assertEquals("后海酒吧", ((DateTheme) topics.getAdapter().getItem(4)).getName());
        tap(topics.getAdapter().getView(1, null, topics));
        Activity screen = Robolectric.buildActivity(DateThemeDetailActivity.class, started(DateThemeDetailActivity.class)).setup().get();
        ListView dates = (ListView) screen.findViewById(R.id.theme_date_lv);
        waitFor(() -> dates.getAdapter() != null);
        assertEquals(2, dates.getAdapter().getCount());
        assertEquals("晴晴：去吃烤鸭", dates.getAdapter().getItem(1));
    }
}
