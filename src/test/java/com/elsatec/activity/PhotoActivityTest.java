/*
 * Drives the photo wall screen through Robolectric, checking paging, opening a photo by tap, and
 * deleting one by long press. openWall stores the owner id in Prefs before building the activity.
 * It then waits until the grid adapter holds the exact photo count and idles the main looper, so
 * each test starts with laid-out grid children it can click. The first test pulls up for a second
 * page and follows the started intent into the detail screen. The second long-presses an own
 * photo, confirms the dialog, and reopens the wall to see the smaller count.
 */
package com.elsatec.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.user.activity.PhotoDetailActivity;

import com.erotsy.cltdsso.R;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.elsatec.datelist.HomeFragmentTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoActivityTest extends AppTestBase {

    private PhotoActivity wall;
    private RecyclerView grid;

    /**
     * The id goes into Prefs before setup() so it is already there when the screen starts. The
     * wait matches photos exactly, so a wrong count hangs in waitFor instead of passing. The 100
     * ms idle lets pending layout run so getChildAt returns views.
     */
    private void openWall(long userId, int photos) {
        Prefs.put("videoAndPhoto_userId", userId);
        wall = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        grid = (RecyclerView) wall.findViewById(R.id.yh_dynamic_skin_photo_wall);
        waitFor(() -> grid.getAdapter().getItemCount() == photos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void wallPagesAndATapOpensThePhoto() {
        login("13800000001");
        openWall(10002, 3);
        // With three photos on the first page, pulling up on the content view loads one more for a
        // total of four. The content view is then expected to be disabled.
        pullUp(wall.findViewById(R.id.yh_dynamic_skin_photo_wall_content), grid);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        assertFalse(wall.findViewById(R.id.yh_dynamic_skin_photo_wall_content).isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Child index 1 is the second photo, so the detail screen built from the started intent
        // must load the p2 image path.
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(wall).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), intent.getComponent().getClassName());
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
        SimpleDraweeView photo = (SimpleDraweeView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(photo.getController().toString().contains("/img/p2.png"));
    }

    @Test
    public void longPressOnOwnPhotoAsksThenDeletesWithoutOpeningIt() {
        login("13800000001");
        openWall(10001, 2);
        View item = grid.getChildAt(0);
        // getNextStartedActivity pops one recorded intent per call, so this loop empties the
        // queue. Without it, the assertNull below could see a start that happened before the long
        // press.
        while (shadowOf(wall).getNextStartedActivity() != null) {
        }
        // A down event, an idle longer than the long-press timeout, then an up at the same point
        // make a long press. The null started activity after the up shows it was not also handled
        // as a tap.
        long t = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        item.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(wall).getNextStartedActivity());

        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The right button confirms the deletion. Owner 10001's wall drops from two photos to one,
        // and reopening it with an expected count of 1 shows the server no longer returns the
        // removed photo.
        dialog.rightButton.performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        openWall(10001, 1);
    }
}
