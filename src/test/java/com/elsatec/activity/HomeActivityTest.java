/*
 * Runs HomeActivity against the replacement server and the IM replacement, mostly after a real
 * login through AppTestBase.login and via openHome, which keeps the city picker and the sign
 * dialog from appearing. Helpers report which fragments are not hidden (shown), tap a bottom
 * button and then drain the main looper (tap), find a dialog among all those shown, and deliver
 * incoming IM messages (arrive). Tests share state across screens: Prefs keys such as jm_city,
 * sign_day and othersHome_userId, the users and signs in server.data, and messages sent earlier
 * while another account was logged in.
 */
package com.elsatec.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.user.view.CityPickerDialog;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.ChatMessageHandler;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.erotsy.cltdsso.R;

import frame.util.ObjectCache;
import frame.util.Prefs;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: tabs, location and the city picker, sign-in, badge, IM callbacks, promotion. */
public class HomeActivityTest extends AppTestBase {

    /** The tabs' fragments that are not hidden. */
    private static String shown(HomeActivity home) {
        List<String> shown = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                shown.add(f.getClass().getSimpleName());
            }
        }
        // Returned in list form, such as "[HomeFragment]", so one assertEquals checks both which
        // tab shows and that only one does.
        return shown.toString();
    }

    private static void tap(HomeActivity home, int tab) {
        home.findViewById(tab).performClick();
        // The fragment switch is posted, so the looper is drained before shown is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTabShowsItsFragmentAlone() {
        login("13800000001");
        HomeActivity home = openHome(new Intent());
        assertEquals("[HomeFragment]", shown(home));
        int[] tabs = {R.id.main_bottom_date_btn, R.id.main_bottom_dynamic_btn, R.id.main_bottom_mailbox_btn,
                R.id.main_bottom_mine_btn, R.id.main_bottom_luck_btn};
        // The names are in the same order as the buttons; the last button brings back
        // HomeFragment, so the loop also checks returning to the first tab.
        String[] fragments = {"DateList", "Dynamic", "Mailbox", "MinePage", "Home"};
        for (int i = 0; i < tabs.length; i++) {
            tap(home, tabs[i]);
            assertEquals("[" + fragments[i] + "Fragment]", shown(home));
        }
    }

    @Test
    public void moduleAndConversationListExtrasPickTheTab() {
        login("13800000001");
        // module 1 selects the dynamic tab, and module 3 selects the mine tab.
        assertEquals("[DynamicFragment]", shown(openHome(new Intent().putExtra("module", 1))));
        HomeActivity home = openHome(new Intent().putExtra("module", 3));
        assertEquals("[MinePageFragment]", shown(home));
        ActivityJumper.sendHomeWithExtra(home, "conversationlist", true);
        // Robolectric only records the started intent, so the test hands it to the open activity's
        // onNewIntent itself; the conversationlist extra then selects the mailbox.
        home.onNewIntent(shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[MailboxFragment]", shown(home));
    }

    /** Taps the item of that name in one of the city picker's lists. */
    private static void click(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            // Each list item is compared as a string, and every match is clicked, with its
            // position also used as the row id.
            if (name.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void withNoLocationThePickedCityIsSavedAndSent() {
        login("13800000001");
        String[][] picks = {{"四川", "成都", "30.66"}, {"新疆", "乌鲁木齐", "43.79"}};
        for (String[] pick : picks) {
            // Each start as on a fresh install: no saved location.
            Prefs.put("jm_city", "");
            Prefs.put("jm_latitude", "");
            Prefs.put("jm_longitude", "");
            // Resetting lets shownDialog find only the picker from this pass, not one left over
            // from the previous pass.
            ShadowDialog.reset();
            // Built without isLocationSuccess, unlike openHome, so the app falls back to asking
            // for a city.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            CityPickerDialog picker = shownDialog(CityPickerDialog.class);
            // The picker's content holds one container, with the province list at child 0 and the
            // city list at child 1.
            ViewGroup lists = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
            ListView provinces = (ListView) lists.getChildAt(0);
            // 直辖市, 23 provinces, 5 autonomous regions, 特别行政区
            assertEquals(30, provinces.getCount());
            click(provinces, pick[0]);
            click((ListView) lists.getChildAt(1), pick[1]);
            // The city is saved with 市 appended, and the latitude comes from the picked group's
            // coordinates; for example, 30.66 for the first pick.
            assertEquals(pick[1] + "市", Prefs.getString("jm_city"));
            assertEquals(pick[2], Prefs.getString("jm_latitude"));
            // The server update arrives asynchronously, so the test waits for the city before
            // checking the province and latitude that were sent.
            waitFor(() -> (pick[1] + "市").equals(server.user(10001).optString("city")));
            assertEquals(pick[0], server.user(10001).optString("province"));
            assertEquals(pick[2], server.user(10001).optString("latitude"));
            assertEquals("[HomeFragment]", shown(home));
        }
    }

    @Test
    public void everyPickerGroupHasItsCoordinates() {
        // loadCityData fills cityCoordinates, which can be read here without starting any screen.
        MyApplication.loadCityData();
        for (String item : RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.city_picker)) {
            // Each city_picker entry has the form group:city,city,..., so group[1] is the
            // comma-separated city list.
            String[] group = item.split(":");
            // As HomeActivity reads them: a municipality's or SAR's by city, a province's by province.
            boolean byCity = group[0].equals("直辖市") || group[0].equals("特别行政区");
            for (String name : byCity ? group[1].split(",") : new String[]{group[0]}) {
                String[] coords = MyApplication.cityCoordinates.get(name);
                // Each value must be two numbers joined by a comma, each with exactly two
                // decimals; the name is the failure message, so a broken entry is named.
                assertTrue(name, coords != null && String.join(",", coords).matches("\\d+\\.\\d\\d,\\d+\\.\\d\\d"));
            }
        }
    }

    private static <T> T shownDialog(Class<T> type) {
        // Searches every dialog shown so far, not only the latest, so a later dialog cannot hide
        // the one wanted; returns null if none matches.
        for (Object dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    private static void open() {
        // Unlike openHome, sign_day is not written here, so the app may show its sign dialog.
        Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("isLocationSuccess", true)).setup();
    }

    @Test
    public void signInShowsCoinsAndDaysInARowOnceADay() throws Exception {
        login("13800000002");
        // A sign recorded for this user yesterday makes today's sign the second day in a row,
        // hence the "2" asserted below.
        server.data.put("signs", new JSONArray().put(new JSONObject().put("user_id", 10002)
                .put("day", LocalDate.now().minusDays(1).toString())));
        open();
        waitFor(() -> shownDialog(SignDialog.class) != null);
        SignDialog dialog = shownDialog(SignDialog.class);
        assertEquals("10银币", dialog.coinText.getText().toString());
        assertEquals("2", dialog.daysText.getText().toString());

        // After the first sign, a second open of the day should not ask again; the reset lets the
        // final assertNull cover this open and the next one.
        ShadowDialog.reset();
        open();
        // As if signed in on another install today: this one asks again and is told it is done.
        Prefs.put("sign_day", "");
        open();
        // The app writes sign_day again, ending in the user number, once the server reports
        // today's sign as done.
        waitFor(() -> Prefs.getString("sign_day").endsWith("10002"));
        // No dialog appeared after the reset, and the server's coins are still 10, so the sign was
        // counted once.
        assertNull(shownDialog(SignDialog.class));
        assertEquals(10, server.user(10002).optInt("coin"));
    }

    @Test
    public void unreadMessagesShowAsTheBadgeOnOpening() {
        login("13800000002");
        // Sent as 10002 to 10001 before 10001 logs in, so the message is unread when home opens.
        ChatMessageHandler.sendMessage("你好", "10001", null, null, 0);
        login("13800000001");
        HomeActivity home = openHome(new Intent());
        TextView badge = (TextView) home.findViewById(R.id.main_bottom_message_news_tx);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    /** A message from the user arriving for the connected one, through the IM replacement. */
    private static void arrive(String from, String text) {
        // The message is inserted into the private conversation, with the sender as both target
        // and sender id, so it arrives as an incoming message.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, from, from, TextMessage.obtain(text), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void arrivingMessagesShowAtOnceInTheBadgeOver99As99PlusAndANoticeOpensTheMailbox() {
        // Both senders have used this device, so their names are known to the IM.
        login("13800000002");
        login("13800000003");
        login("13800000001");
        // Opening on the dynamic tab keeps the mailbox hidden, so arriving messages raise the
        // badge and a notice.
        HomeActivity home = openHome(new Intent().putExtra("module", 1));
        TextView badge = (TextView) home.findViewById(R.id.main_bottom_message_news_tx);
        ViewGroup content = (ViewGroup) home.findViewById(android.R.id.content);
        for (int i = 0; i < 99; i++) {
            arrive("10003", "在吗");
        }
        assertEquals("99", badge.getText().toString());
        // The notice is added as the second child of the content view and reads name, a full-width
        // colon, then the text.
        assertEquals("晴晴：在吗", ((TextView) content.getChildAt(1)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After three seconds of looper time the notice is gone, and only the screen's own view
        // remains.
        assertEquals(1, content.getChildCount());

        arrive("10002", "你好");
        // The hundredth unread message turns the badge into 99+.
        assertEquals("99+", badge.getText().toString());
        TextView notice = (TextView) content.getChildAt(1);
        assertEquals("小雨：你好", notice.getText().toString());
        notice.performClick();
        // Tapping the notice starts a home intent, which the test delivers through onNewIntent to
        // open the mailbox.
        home.onNewIntent(shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[MailboxFragment]", shown(home));
        Fragment mailbox = home.getSupportFragmentManager().findFragmentByTag("MailboxFragment");
        ListView list = (ListView) ((ViewGroup) mailbox.getView().findViewById(R.id.yh_skin_mailbox_content)).getChildAt(0);
        // There is one row per sender, with 10002's newest message listed first, showing 1 unread,
        // and 10003's showing 99.
        assertEquals(2, list.getCount());
        assertEquals("1", unread(list, 0));
        assertEquals("99", unread(list, 1));
    }

    private static String unread(ListView list, int position) {
        // getView builds the row for that position fresh, so its unread count can be read without
        // laying out the list.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.rc_unread_message)).getText().toString();
    }

    @Test
    public void portraitsOpenTheProfileAnExtraItsDateAndAnApkLinkItsDownload() {
        login("13800000002");
        // The extra carries date_id 2001, which tapping this message later stores as
        // appointmentID.
        ChatMessageHandler.sendMessage("我很有兴趣赴约，怎么联系你。", "10001", "{\"date_id\":2001}", null, 0);
        // A message whose text is an .apk address is handled as a download link when tapped.
        ChatMessageHandler.sendMessage("http://127.0.0.1/app/game.apk", "10001", null, null, 0);
        login("13800000001");
        HomeActivity home = openHome(new Intent());
        RongIM.getInstance().startPrivateChat(home, "10002", "小雨");
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView messages = (ListView) ((ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);

        ((ViewGroup) messages.getAdapter().getView(0, null, messages)).getChildAt(0).performClick();
        // The portrait, the row's first child, opens the other user's profile and stores their
        // number under othersHome_userId.
        assertEquals(OtherPersonActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(10002L, Prefs.getLong("othersHome_userId").longValue());

        // Tapping row 0, the message with the date extra, opens the date detail screen.
        messages.performItemClick(null, 0, 0);
        assertEquals(DetailTestActivitiy.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2001L, Prefs.getLong("appointmentID").longValue());

        // Row 1 is the .apk link: tapping it shows a toast and files one DownloadManager request.
        messages.performItemClick(null, 1, 1);
        assertEquals("应用开始下载...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

        // Cleared so the next check proves that the mailbox row sets the id again.
        Prefs.put("othersHome_userId", 0L);
        tap(home, R.id.main_bottom_mailbox_btn);
        ListView conversations = (ListView) ((ViewGroup) home.findViewById(R.id.yh_skin_mailbox_content)).getChildAt(0);
        // rc_item1 in a conversation row opens the same profile as the portrait in the chat.
        conversations.getAdapter().getView(0, null, conversations).findViewById(R.id.rc_item1).performClick();
        assertEquals(OtherPersonActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(10002L, Prefs.getLong("othersHome_userId").longValue());
    }

    @Test
    public void dataConfigBroadcastSchedulesTheMiniProgramPromotion() {
        login("13800000001");
        HomeActivity home = openHome(new Intent());
        // The promotion carries a user in ShowUserInfo, and the test first waits for the home user
        // list in ObjectCache.
        waitFor(() -> new ObjectCache<List<User>>().read("home_users") != null);
        home.sendBroadcast(new Intent(home, Receiver.class).setAction("startDataConfigService"));
        // peek leaves the intent in place so it can be taken at the next step; the component is
        // checked for null first, since a started intent may have only an action.
        waitFor(() -> shadowOf(home).peekNextStartedActivity().getComponent() != null
                && LaunchMiniProActivity.class.getName().equals(shadowOf(home).peekNextStartedActivity().getComponent().getClassName()));
        Intent promo = shadowOf(home).getNextStartedActivity();
        User user = (User) promo.getSerializableExtra("ShowUserInfo");
        LaunchMiniProActivity screen = Robolectric.buildActivity(LaunchMiniProActivity.class, promo).setup().get();
        // The promotion screen shows that user's getPhone value as its nickname.
        assertEquals(user.getPhone(), ((TextView) screen.findViewById(R.id.mini_pro_nick)).getText().toString());
    }
}
