/*
 * Robolectric tests for the home screen's mine tab, driven through login, openHome, waitFor, fetch
 * and the server object of AppTestBase. openMine must run before text and tap: it opens
 * HomeActivity, keeps the view of the fragment tagged MinePageFragment in mine, and waits for
 * photo slot 2 to show. tap clicks a view, checks which activity the click started, and returns
 * that intent so a test can read its extras or build the next screen from it. The photo test fills
 * the static Images.paths and registers the provider before opening the tab. It then checks the
 * upload on screen and by fetching the stored bytes back.
 */
package com.elsatec.datelist;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.elsatec.activity.HomeActivity;
import com.elsatec.activity.PhotoActivity;
import com.elsatec.activity.SettingActivity;
import com.elsatec.activity.SkinGainFcionActivity;
import com.erotsy.cltdsso.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab. */
public class MinePageFragmentTest extends AppTestBase {
    /**
     * Set by openMine; tap reads the activities it started, and the photo test hands the picker's
     * result back to it.
     */
    private HomeActivity home;
    /**
     * Root view of the mine fragment, null until openMine runs; text, tap and the waits all look
     * views up through it.
     */
    private View mine;

    /** The device's images, as MediaStore answers: the files of paths. */
    public static class Images extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself, so the test passes the
         * file list through the class. It must be set before any query, since a null array makes
         * the loop in query throw NullPointerException.
         */
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and order are all ignored. Every query gets one
            // DATA column with a row per path, in array order, so with paths {beach, hill} row 0
            // is beach and row 1 is hill.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void openMine() {
        home = openHome(new Intent().putExtra("module", 3));
        // The lookup by tag throws NullPointerException if no fragment with that tag has been
        // added.
        mine = home.getSupportFragmentManager().findFragmentByTag("MinePageFragment").getView();
        // Waiting on photo slot 2 makes every later text read and click happen only after this
        // view shows.
        waitFor(() -> mine.findViewById(R.id.home_user_info_item_photo2).getVisibility() == View.VISIBLE);
    }

    private String text(int id) {
        // Casts the view, so id must name a TextView or a subclass of it; the text is copied to a
        // String.
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    private Intent tap(int id, Class<?> screen) {
        mine.findViewById(id).performClick();
        // Robolectric records started activities instead of launching them. This takes the next
        // recorded intent, which is null if the click started nothing, and getComponent then
        // throws.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsTheProfileFromTheServerAndOpensItsScreens() throws Exception {
        login("13800000001");
        // The nickname is changed on the server record before the tab opens, so the name shown
        // proves the tab loaded it from there.
        server.user(10001).put("nickname", "阿杰哥");
        openMine();
        assertEquals("阿杰哥", text(R.id.yh_base_mine_skin_nick_tv));
        assertEquals("ID：10001", text(R.id.home_user_info_item_id));
        assertEquals("金牛座", text(R.id.yh_base_mine_skin_constellation_tv));
        assertEquals(View.GONE, mine.findViewById(R.id.home_user_info_item_photo3).getVisibility());

        Intent edit = tap(R.id.yh_base_mine_skin_edit_tv, PersonalDetailsEditorActivity.class);
        // The editor is built from the intent the tap recorded, because Robolectric does not open
        // started activities itself.
        PersonalDetailsEditorActivity editor = Robolectric.buildActivity(PersonalDetailsEditorActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.editor_hobby_edt)).setText("游泳");
        editor.findViewById(R.id.editor_save_btn).performClick();
        // The save is awaited through isFinishing; only then must both the server record and
        // MyApplication.currentUser hold the new hobby.
        waitFor(editor::isFinishing);
        assertEquals("游泳", server.user(10001).optString("hobby"));
        assertEquals("游泳", MyApplication.currentUser.getHobby());

        tap(R.id.yh_base_mine_skin_set_tv, SettingActivity.class);
        tap(R.id.yh_dynamic_skin_get_charge_iv, PrepaidActivity.class);
        assertEquals("mine", tap(R.id.yh_dynamic_skin_my_coin_iv, SkinGainFcionActivity.class).getStringExtra("page_tag"));
        assertEquals("no", tap(R.id.yh_dynamic_skin_vip_iv, VipActivity.class).getStringExtra("is_show_free_desc"));
        tap(R.id.yh_dynamic_skin_date_iv, CreateDateListActivity.class);
    }

    @Test
    public void picksPhotosUploadsThemAndTheWallListsThem() throws Exception {
        File beach = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        File hill = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hill.jpg");
        // The two files get different bytes so that each uploaded photo can later be matched to
        // its own file.
        Files.write(beach.toPath(), new byte[]{1, 2, 3});
        Files.write(hill.toPath(), new byte[]{4, 5});
        Images.paths = new String[]{beach.getPath(), hill.getPath()};
        // Registering Images under the MediaStore authority makes queries to that authority answer
        // with paths.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        login("13800000001");
        openMine();

        Intent pick = tap(R.id.home_user_info_item_photo_add, PhotoSelectorActivity.class);
        assertTrue(pick.getBooleanExtra("multiselect", false));
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, pick).setup().get();
        ((ListView) selector.findViewById(R.id.photo_selector_lv)).performItemClick(null, 0, 0);
        ((ListView) selector.findViewById(R.id.photo_selector_lv)).performItemClick(null, 1, 1);
        selector.findViewById(R.id.photo_selector_done_btn).performClick();
        // Robolectric does not return results by itself, so the selector's result code and intent
        // are handed to home as the answer to the pick intent.
        shadowOf(home).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // Slot 3 turning visible is what the test waits on before checking the toast.
        waitFor(() -> mine.findViewById(R.id.home_user_info_item_photo3).getVisibility() == View.VISIBLE);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        PhotoActivity wall = Robolectric.buildActivity(PhotoActivity.class,
                tap(R.id.home_user_info_item_photo_arrow, PhotoActivity.class)).setup().get();
        RecyclerView grid = (RecyclerView) wall.findViewById(R.id.yh_dynamic_skin_photo_wall);
        // The wall must first hold 3 items; after the pull-up it must hold 4.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        HomeFragmentTest.pullUp(wall.findViewById(R.id.yh_dynamic_skin_photo_wall_content), grid);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        // Advancing the main looper by 100 ms lets work posted with a delay run before child 2 is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Child 2 is the third cell; the intent it starts carries the whole list under listphoto.
        grid.getChildAt(2).performClick();
        List<Pic> pics = (List<Pic>) shadowOf(wall).getNextStartedActivity().getSerializableExtra("listphoto");
        // Items 2 and 3 of that list must serve exactly the bytes of beach and hill, in that
        // order.
        assertArrayEquals(new byte[]{1, 2, 3}, fetch(pics.get(2).getUrl()));
        assertArrayEquals(new byte[]{4, 5}, fetch(pics.get(3).getUrl()));
        // A URL one character longer answers 404, so the two fetches above matched the stored
        // paths exactly.
        assertEquals(HttpURLConnection.HTTP_NOT_FOUND, ((HttpURLConnection) new URL(pics.get(3).getUrl() + "x").openConnection()).getResponseCode());
    }
}
