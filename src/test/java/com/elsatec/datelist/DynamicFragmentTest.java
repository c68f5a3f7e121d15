/*
 * Robolectric tests drive the feed tab of the home screen and the detail pager it opens, against a
 * stub server whose JSON data a test may edit before opening a screen and reads afterwards to
 * check what the app stored. openFeed logs in, opens the home screen on the feed tab and waits for
 * the count label. row and text then build fresh rows from the list adapter, so checks see the
 * adapter's current data. Detail tests take the Intent the feed started, pass it through a Parcel
 * with copy, build DynamicDetailActivity from it and pick the visible pager fragment with page.
 * Results go back to the feed through receiveResult. Clicks are followed by idling the main looper
 * so that work they post runs before the assertions.
 */
package com.elsatec.datelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AudioPlayer;

import com.elsatec.activity.DynamicDetailActivity;
import com.erotsy.cltdsso.R;

import io.rong.imkit.RongIM;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Vector;

import stubserver.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed tab and the detail pager it opens. */
public class DynamicFragmentTest extends AppTestBase {
    /**
     * Screen opened by the latest openFeed; a second call replaces it, so later lookups read the
     * new screen.
     */
    private FragmentActivity host;
    private ListView list;

    /** The feed tab of the main screen. */
    private void openFeed(String account) {
        login(account);
        // The "module" extra picks the starting tab; 1 is the feed here, while the mailbox tests
        // pass 2 and the nearby tests pass none.
        host = openHome(new Intent().putExtra("module", 1));
        list = (ListView) host.findViewById(R.id.yh_dynamic_skin_list);
        // The count is shown once the server's page (not the cached one) is listed.
        TextView number = (TextView) host.findViewById(R.id.yh_dynamic_skin_number);
        // Tests read the adapter count right after this returns, so they depend on this wait for
        // the server's page rather than the cached one.
        waitFor(() -> number.getText().length() > 0);
    }

    /**
     * A null convertView makes the adapter inflate a new row on every call, so a row fetched
     * before a click keeps its old state; callers fetch again after clicking.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Throws ClassCastException if the id is not a TextView in that row, and NullPointerException
     * if the row lacks it.
     */
    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /**
     * Marshals the Intent the way a real activity start would, so Parcelable extras such as the
     * Dynamic list must survive writing and reading.
     */
    private static Intent copy(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the first written byte; without it createFromParcel would start reading at
        // the end of the data.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /**
     * root is the decor view for the feed's comment bar and the fragment view for a detail page,
     * because the input and send button live in each of those.
     */
    private void send(View root, String words) {
        ((EditText) root.findViewById(R.id.yh_dynamic_skin_main_comment_et)).setText(words);
        root.findViewById(R.id.yh_dynamic_skin_main_comment_send_btn).performClick();
    }

    @Test
    public void listsTheServersDynamicsAndLoadsTheNextPage() throws Exception {
        // Thirteen extra dynamics, ids 401 to 413, give the server more than one page: the first
        // page must list 15 rows, and pulling up must add exactly one.
        JSONArray dynamics = server.data.getJSONArray("dynamics");
        for (int id = 401; id <= 413; id++) {
            dynamics.put(new JSONObject().put("dynamic_id", id).put("user_id", 10002).put("type", 1).put("distance_type", 0));
        }
        // Row 13 must show this value after its fixed prefix, dollar sign included, unchanged.
        Server.find(dynamics, "dynamic_id", 304).put("theme_value", "人均$100的西餐");
        openFeed("13800000001");
        assertEquals(15, list.getAdapter().getCount());
        assertEquals("今天想去人均$100的西餐", text(13, R.id.yh_dynamic_skin_theme));
        assertEquals("晴晴", text(14, R.id.yh_dynamic_skin_user_name));
        assertShowsServerPicture(row(14).findViewById(R.id.yh_dynamic_skin_dynamic_photo), "/img/d303.png");

        // Idling after setSelection lets layout settle so the scroll below starts from the last
        // row.
        list.setSelection(14);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The last row is taller than the tab: scrolled to its end.
        list.scrollListBy(list.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View layout = host.findViewById(R.id.yh_dynamic_skin_srl);
        // Both events share downTime t; the move from y=300 to y=100 is a 200 px upward drag at
        // the list's end, which the test expects to request the next page.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        // 302 (distance type 2) is left out.
        waitFor(() -> list.getAdapter().getCount() == 16);
        assertEquals("阿杰", text(15, R.id.yh_dynamic_skin_user_name));
    }

    @Test
    public void likingChangesTheIconAndCountAndTheServerKeepsIt() throws Exception {
        openFeed("13800000001");
        // Like count starts at "1"; one click must switch the icon to the checked drawable, show
        // "2", and grow the server's dynamic_likes to two entries.
        assertEquals("1", text(0, R.id.yh_dynamic_skin_like_number));
        row(0).findViewById(R.id.yh_dynamic_skin_like).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = (ImageView) row(0).findViewById(R.id.yh_dynamic_skin_like);
        // getCreatedFromResId reports the resource the drawable was inflated from, so this checks
        // which icon is set, not its pixels.
        assertEquals(R.drawable.icon_like_little_checked, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("2", text(0, R.id.yh_dynamic_skin_like_number));
        waitFor(() -> server.data.optJSONArray("dynamic_likes").length() == 2);

        // Reopening rebuilds the feed from the server, so "2" proves the like was stored; the
        // second click unlikes, giving "1" and one stored like.
        openFeed("13800000001");
        assertEquals("2", text(0, R.id.yh_dynamic_skin_like_number));
        row(0).findViewById(R.id.yh_dynamic_skin_like).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(0, R.id.yh_dynamic_skin_like_number));
        waitFor(() -> server.data.optJSONArray("dynamic_likes").length() == 1);
    }

    @Test
    public void aVipsCommentAndReplyShowAtOnceAndTheServerKeepsThem() throws Exception {
        // Sets the vip flag on the server before login, so the account that comments counts as a
        // member.
        server.user(10002).put("vip", true);
        openFeed("13800000002");
        // The comment button opens the bar in the activity layout, hence send on the decor view.
        row(2).findViewById(R.id.yh_dynamic_skin_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        send(host.getWindow().getDecorView(), "你好");
        // Checked before waiting for the success toast, so the comment must be shown before the
        // server answers.
        assertEquals("小雨      你好", text(2, R.id.yh_dynamic_skin_comment1));
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        // Tapping an existing comment line starts a reply to its author; the reply shows as the
        // third comment line of row 0.
        row(0).findViewById(R.id.yh_dynamic_skin_comment1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        send(host.getWindow().getDecorView(), "好呀");
        assertEquals("小雨回复晴晴      好呀", text(0, R.id.yh_dynamic_skin_comment3));
        waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray comments = server.data.getJSONArray("dynamic_comments");
        // The stored comment at index 2 belongs to dynamic 301 and the reply at index 3 names its
        // target as the string "10003".
        assertEquals(301, comments.getJSONObject(2).getLong("dynamic_id"));
        assertEquals("10003", comments.getJSONObject(3).getString("reply_to_id"));
    }

    @Test
    public void aNonVipMayNotCommentOnAnothersDynamicAndARefusedReplyIsTakenBack() throws Exception {
        openFeed("13800000001");
        row(0).findViewById(R.id.yh_dynamic_skin_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A non-member's comment button only shows the members-only toast; the comment bar must
        // stay GONE.
        assertEquals("评论目前仅开放给会员使用", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, host.findViewById(R.id.yh_dynamic_skin_main_comment_ly).getVisibility());

        // A reply may still be typed and is shown at once (VISIBLE), then hidden again once the
        // server refuses it; the server keeps only its two earlier comments.
        row(0).findViewById(R.id.yh_dynamic_skin_comment1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        send(host.getWindow().getDecorView(), "我也去");
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.yh_dynamic_skin_comment3).getVisibility());
        waitFor(() -> "评论目前仅开放给会员使用".equals(ShadowToast.getTextOfLatestToast())
                && row(0).findViewById(R.id.yh_dynamic_skin_comment3).getVisibility() == View.GONE);
        assertEquals(2, server.data.getJSONArray("dynamic_comments").length());
    }

    @Test
    public void greetingTheAuthorSendsTheImGreetingAndTheRowShowsGreeted() throws Exception {
        openFeed("13800000001");
        TextView greet = (TextView) row(0).findViewById(R.id.yh_date_interest_tv);
        // The greet button is enabled before the click and, once greeted, shows the greeted label
        // and is disabled.
        assertTrue(greet.isEnabled());
        greet.performClick();
        waitFor(() -> "已打招呼".equals(text(0, R.id.yh_date_interest_tv)));
        assertFalse(row(0).findViewById(R.id.yh_date_interest_tv).isEnabled());

        // Reopening shows the greeted label from stored data; logging in as the other account then
        // checks the IM greeting arrived as the newest conversation's latest message.
        openFeed("13800000001");
        assertEquals("已打招呼", text(0, R.id.yh_date_interest_tv));
        login("13800000002");
        assertEquals("你好，很高兴认识你", RongIM.getInstance().getConversationList().get(0).getLatestMessage().getContent().toString());
    }

    /**
     * Matches fragments to the pager's current item by getPosition; every fragment in the manager
     * is cast, so another fragment type would throw ClassCastException, and null comes back when
     * no page has that position.
     */
    private DynamicDetailFragment page(DynamicDetailActivity detail) {
        int current = ((ViewPager) detail.findViewById(R.id.dynamic_detail_vp)).getCurrentItem();
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (((DynamicDetailFragment) f).getPosition() == current) {
                return (DynamicDetailFragment) f;
            }
        }
        return null;
    }

    private static ListView comments(DynamicDetailFragment page) {
        // The detail page reuses the feed's list id for its own list.
        return (ListView) page.getView().findViewById(R.id.yh_dynamic_skin_list);
    }

    private static View item(DynamicDetailFragment page, int position) {
        return comments(page).getAdapter().getView(position, null, comments(page));
    }

    @Test
    public void detailListsCommentsAndLikersRepliesDeletesOwnCommentAndGivesTheDynamicBack() throws Exception {
        // Images whose stored width or height is missing.
        Server.find(server.data.getJSONArray("dynamics"), "dynamic_id", 304).put("sections", new JSONArray()
                .put(new JSONObject().put("image", "/img/d304.png").put("height", 600))
                .put(new JSONObject().put("image", "/img/d304.png").put("width", 800)));
        openFeed("13800000002");
        row(0).findViewById(R.id.yh_dynamic_skin_dynamic_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Captures the Intent the photo click started; the detail activity is then built from a
        // parcelled copy of it.
        Intent open = shadowOf(host).getNextStartedActivity();
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, copy(open)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DynamicDetailFragment page = page(detail);
        // Two sections, the likes and count, two comments.
        assertEquals(5, comments(page).getAdapter().getCount());
        // Both image sections must come out square, whether width or height was the stored value
        // that was missing.
        for (int i = 0; i < 2; i++) {
            ViewGroup.LayoutParams size = item(page, i).findViewById(R.id.longcontent_img).getLayoutParams();
            assertEquals(size.width, size.height);
        }
        View footer = item(page, 2);
        // The likes footer text ends in two spaces, and its grid holds one liker.
        assertEquals("1次点赞  ", ((TextView) footer.findViewById(R.id.dynamic_item_zan_tx)).getText().toString());
        assertEquals(1, ((GridView) footer.findViewById(R.id.dynamic_item_zan_gv)).getAdapter().getCount());

        // Item 3 is the first comment; clicking it starts a reply, which is appended as item 5,
        // making 6 items.
        item(page, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        send(page.getView(), "周六见");
        waitFor(() -> comments(page).getAdapter().getCount() == 6);
        assertEquals("回复晴晴：周六见", ((TextView) item(page, 5).findViewById(R.id.dynamic_detail_comment_content_tx)).getText().toString());

        // Item 4 is the signed-in user's own comment; clicking it deletes it, dropping the list
        // back to 5 and removing comment_id 2 from the server.
        item(page, 4).performClick();
        waitFor(() -> comments(page).getAdapter().getCount() == 5);
        assertNull(Server.find(server.data.getJSONArray("dynamic_comments"), "comment_id", 2));

        detail.finish();
        // The detail activity must have set a result Intent by now; the feed applies it so row 0's
        // second comment line ends with the reply (one original comment was deleted).
        shadowOf(host).receiveResult(open, Activity.RESULT_OK, copy(shadowOf(detail).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(0, R.id.yh_dynamic_skin_comment2).endsWith("周六见"));
    }

    @Test
    public void detailRecreatedShowsTheSameDynamicAndAReplyStillComesBack() throws Exception {
        openFeed("13800000002");
        row(0).findViewById(R.id.yh_dynamic_skin_dynamic_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(host).getNextStartedActivity();
        ActivityController<DynamicDetailActivity> controller = Robolectric.buildActivity(DynamicDetailActivity.class, copy(open)).setup();
        // recreate destroys and rebuilds the activity as on a configuration change, so the page is
        // looked up afterwards on controller.get().
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DynamicDetailActivity detail = controller.get();
        DynamicDetailFragment page = page(detail);
        // The rebuilt page must show the same dynamic: its text at item 0 and its first comment at
        // item 3.
        assertEquals(5, comments(page).getAdapter().getCount());
        assertEquals("周末去海边走走，有人一起吗？", ((TextView) item(page, 0).findViewById(R.id.longcontent_tv)).getText().toString());
        assertEquals("我也想去", ((TextView) item(page, 3).findViewById(R.id.dynamic_detail_comment_content_tx)).getText().toString());

        item(page, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        send(page.getView(), "周六见");
        waitFor(() -> comments(page).getAdapter().getCount() == 6);
        // The reply is stored at index 2, after the two existing comments.
        assertEquals("周六见", server.data.getJSONArray("dynamic_comments").getJSONObject(2).getString("content"));
        shadowOf(host).receiveResult(open, Activity.RESULT_OK, copy(shadowOf(detail).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();
        // With both original comments kept, the reply lands on the third comment line, comment3.
        assertTrue(text(0, R.id.yh_dynamic_skin_comment3).endsWith("周六见"));
    }

    @Test
    public void detailPagerSwipesToTheNextDynamic() {
        openFeed("13800000001");
        // Copies the feed's adapter items into a Vector of Dynamic and opens the detail at index
        // 1, so the pager starts on the second dynamic; setCurrentItem(2) then shows the third.
        Vector<Dynamic> dynamics = new Vector<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            dynamics.add((Dynamic) list.getAdapter().getItem(i));
        }
        ActivityJumper.openDynamicDetail(host, dynamics, 1);
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, copy(shadowOf(host).getNextStartedActivity())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新拍的小视频", ((TextView) item(page(detail), 0).findViewById(R.id.longcontent_tv)).getText().toString());
        ((ViewPager) detail.findViewById(R.id.dynamic_detail_vp)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第一次发动态", ((TextView) item(page(detail), 0).findViewById(R.id.longcontent_tv)).getText().toString());
    }

    @Test
    public void aVideosPlayButtonStartsThePlayerAndCompletionResetsIt() {
        // Registers the video URL with ShadowMediaPlayer: 2000 ms long and no preparation delay,
        // so playback completes 2 s after starting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/video/d303.mp4"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        openFeed("13800000001");
        // Scrolled to the video: playback stops once its row leaves the screen.
        list.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.yh_dynamic_skin_dynamic_videoplay_btn).getVisibility());
        // Clicking play must set AudioPlayer.currentPlayer, show the video layout and hide the
        // play button.
        row(1).findViewById(R.id.yh_dynamic_skin_dynamic_videoplay_btn).performClick();
        View playing = row(1);
        assertNotNull(AudioPlayer.currentPlayer);
        assertEquals(View.VISIBLE, playing.findViewById(R.id.yh_dynamic_skin_dynamic_video_layout).getVisibility());
        assertEquals(View.GONE, playing.findViewById(R.id.yh_dynamic_skin_dynamic_videoplay_btn).getVisibility());

        // After 1 s of the 2000 ms clip the player is still set; 2 s more passes the end, clearing
        // currentPlayer and showing the play button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(AudioPlayer.currentPlayer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(AudioPlayer.currentPlayer);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.yh_dynamic_skin_dynamic_videoplay_btn).getVisibility());
    }
}
