/*
 * Robolectric tests cover the nearby tab's RecyclerView grid and the profile screen it opens,
 * against the stub server. openNearby opens the home screen with no tab extra and waits until the
 * adapter has items. card binds a fresh view holder for a position, so reads reflect the adapter's
 * current data. pullUp scrolls to the end and drags up to request the next page. Profile tests
 * build OtherPersonActivity either from the Intent the grid started or directly after storing a
 * user id in Prefs.
 */
package com.elsatec.datelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.ApiParser;

import com.elsatec.activity.HomeActivity;
import com.elsatec.activity.OtherPersonActivity;
import com.elsatec.activity.VisitorActivity;
import com.erotsy.cltdsso.R;

import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nearby tab and the profile it opens. */
public class HomeFragmentTest extends AppTestBase {

    /**
     * Screen opened by the latest openNearby; grid is reassigned when a test builds its own
     * HomeActivity.
     */
    private HomeActivity host;
    private RecyclerView grid;

    /** The first tab of the main screen. */
    private void openNearby() {
        host = openHome(new Intent());
        grid = (RecyclerView) host.findViewById(R.id.yh_home_skin_list);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
    }

    private View card(int position) {
        // A new holder of view type 0 each call, bound but never attached, so it shows only the
        // data at that position.
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private String nick(int position) {
        return ((TextView) card(position).findViewById(R.id.home_user_info_item_nick)).getText().toString();
    }

    /** Scrolls the list to its end and pulls up there, as a user asks for more. */
    public static void pullUp(View layout, RecyclerView list) {
        // On an empty adapter the target position would be -1; callers only pull up once the grid
        // has items. Idling lets the scroll lay out before touching.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // Down at y=300, move to y=100 after 50 ms, up after 100 ms: a finished 200 px upward
        // drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void listsUsersOfTheOtherSexAndLoadsTheNextPage() throws Exception {
        login("13800000001");
        openNearby();
        // The first page holds two users; one pull-up adds two more; a second pull-up finds no
        // more data and leaves 4.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("小雨", nick(0));
        assertShowsServerPicture(card(0).findViewById(R.id.home_user_info_item_portrait), "/img/10002.png");
        assertEquals("晴晴", nick(1));

        pullUp(host.findViewById(R.id.yh_home_skin_srl), grid);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals("安安", nick(2));
        assertEquals("莉莉", nick(3));

        pullUp(host.findViewById(R.id.yh_home_skin_srl), grid);
        waitFor(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    @Test
    public void withTheServerDownEachResumeListsTheCachedUsersOnce() {
        login("13800000001");
        openNearby();
        // With the server stopped, a new HomeActivity is built and resumed twice; the grid must
        // still hold the two cached users, not a copy per resume.
        server.stop();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("isLocationSuccess", true)).setup();
        home.pause().resume();
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the grid of the new activity, not the one openNearby found.
        grid = (RecyclerView) home.get().findViewById(R.id.yh_home_skin_list);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("小雨", nick(0));
        assertEquals("晴晴", nick(1));
    }

    @Test
    public void greetingSendsTheImGreetingAndMarksTheCardGreeted() {
        login("13800000001");
        openNearby();
        View button = card(0).findViewById(R.id.home_user_say_hello_iv);
        // The greet button is enabled before greeting and disabled after the success toast.
        assertTrue(button.isEnabled());
        button.performClick();
        waitFor(() -> !card(0).findViewById(R.id.home_user_say_hello_iv).isEnabled());
        assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast());

        // Logged in as the receiver, the newest conversation must come from 10001 with the
        // greeting text.
        login("13800000002");
        List<UIConversation> conversations = RongIM.getInstance().getConversationList();
        assertEquals("10001", conversations.get(0).getConversationTargetId());
        assertEquals("你好，很高兴认识你", conversations.get(0).getLatestMessage().getContent().toString());
    }

    @Test
    public void aGreetingAnsweredAfterTheProfileReplacedTheListStillSucceeds() {
        login("13800000001");
        openNearby();
        // Opening the profile and then greeting before its answer arrives; the profile's result
        // replaces the grid with one user, and the greeting must still report success.
        card(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent profile = shadowOf(host).getNextStartedActivity();
        card(0).findViewById(R.id.home_user_say_hello_iv).performClick();
        // ApiParser.toUser turns the server's JSON user into the User the result Intent carries.
        ArrayList<User> back = new ArrayList<>(List.of(ApiParser.toUser(server.user(10004))));
        shadowOf(host).receiveResult(profile, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("users", back).putExtra("page", 2));
        waitFor(() -> ShadowToast.showedToast("打招呼成功"));
        assertEquals("安安", nick(0));
    }

    @Test
    public void cardOpensTheProfileAndTheVisitorButtonTheVisitors() {
        login("13800000001");
        openNearby();
        card(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OtherPersonActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Card 1's user id is stored in Prefs under othersHome_userId, which the profile screen
        // reads.
        assertEquals(10003L, Prefs.getLong("othersHome_userId").longValue());

        host.findViewById(R.id.yh_see_icon).performClick();
        assertEquals(VisitorActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(OtherPersonActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheUserAndLikeOrDislikeMovesToTheNextPagesUsers() throws Exception {
        // Gives user 10005 a photo, so the last profile shows the photo row while the one before
        // it hides it.
        server.data.getJSONArray("photos").put(new JSONObject().put("id", 7).put("user_id", 10005).put("url", "/img/p1.png"));
        login("13800000001");
        openNearby();
        card(0).findViewById(R.id.home_user_say_hello_iv).performClick();
        waitFor(() -> !card(0).findViewById(R.id.home_user_say_hello_iv).isEnabled());
        card(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        OtherPersonActivity profile = Robolectric.buildActivity(OtherPersonActivity.class, intent).setup().get();
        // Waits until both the id label and the third photo are shown, so the profile has loaded
        // fully.
        waitFor(() -> text(profile, R.id.home_user_info_item_id).equals("ID：10002")
                && profile.findViewById(R.id.home_user_info_item_photo3).getVisibility() == View.VISIBLE);
        assertFalse(profile.isFinishing());
        assertEquals("小雨", text(profile, R.id.home_user_info_item_nick));
        assertEquals("类型：活泼型", text(profile, R.id.home_user_info_item_type));

        // Greeted in the grid, so like only moves on; the empty queue loads the next page.
        profile.findViewById(R.id.yh_dynamic_main_like).performClick();
        waitFor(() -> text(profile, R.id.home_user_info_item_nick).equals("安安"));
        assertTrue(ShadowToast.showedToast("已打过招呼"));
        assertEquals(View.GONE, profile.findViewById(R.id.home_user_info_item_photo_ll).getVisibility());

        // Dislike moves to the next user without greeting; the later like on the last user greets
        // them and then finds no further page.
        profile.findViewById(R.id.yh_dynamic_main_dislike).performClick();
        waitFor(() -> text(profile, R.id.home_user_info_item_nick).equals("莉莉"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.home_user_info_item_photo_ll).getVisibility());
        Thread.sleep(1600);
        profile.findViewById(R.id.yh_dynamic_main_like).performClick();
        waitFor(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        // Only two greets are stored: the grid's and the last profile's, to 10005; the like on the
        // already greeted user added none.
        JSONArray greets = server.data.getJSONArray("greets");
        assertEquals(10005, greets.getJSONObject(greets.length() - 1).getLong("to"));
        assertEquals(2, greets.length());
    }

    @Test
    public void aWomanCannotOpenAnotherWomansProfile() {
        login("13800000003");
        // Stores the target id directly and builds the profile with no Intent; the screen must
        // finish itself with the no-access toast.
        Prefs.put("othersHome_userId", 10002L);
        OtherPersonActivity profile = Robolectric.buildActivity(OtherPersonActivity.class).setup().get();
        waitFor(profile::isFinishing);
        assertEquals("你无权查看对方空间", ShadowToast.getTextOfLatestToast());
    }
}
