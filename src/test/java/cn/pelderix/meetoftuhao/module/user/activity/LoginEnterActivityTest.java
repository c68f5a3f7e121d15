/*
 * Tests the login screen against the replacement server. open builds LoginEnterActivity with the
 * given intent, fills in the account and password and taps login, then returns at once, so each
 * test chooses what to wait for. Successful logins are checked for the current user, its cached
 * copy, and the next screen, which depends on the jumpClass and back extras. A wrong password and
 * an empty account are checked by the toasts they show.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.ObjectCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginEnterActivityTest extends AppTestBase {

    private LoginEnterActivity open(Intent intent, String account, String password) {
        LoginEnterActivity activity = Robolectric.buildActivity(LoginEnterActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.login_account_edt)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password_edt)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void loginSetsAndSavesTheUserThenOpensTheJumpClass() {
        // A plain Activity serves as jumpClass, since only its class name is read back from the
        // started intent.
        Intent intent = new Intent().putExtra("jumpClass", Activity.class);
        final LoginEnterActivity activity = open(intent, "13800000001", "123456");
        waitFor(activity::isFinishing);

        assertEquals(10001L, MyApplication.currentUser.getUserNumber().longValue());
        // For this account, getPhone returns the display name the server sends.
        assertEquals("阿杰", MyApplication.currentUser.getPhone());
        // The user is also saved in ObjectCache under current_user, not only held in the static
        // field.
        assertEquals(10001L, new ObjectCache<User>().read("current_user").getUserNumber().longValue());
        assertEquals(Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutJumpClassHomeOpensAndBackOnlyReturns() {
        final LoginEnterActivity first = open(new Intent(), "13800000002", "123456");
        waitFor(first::isFinishing);
        // With no jumpClass, the screen starts the home action.
        assertEquals("cn.pelderix.meetoftuhao.home", shadowOf(first).getNextStartedActivity().getAction());

        final LoginEnterActivity back = open(new Intent().putExtra("back", true)
                .putExtra("jumpClass", Activity.class), "13800000002", "123456");
        waitFor(back::isFinishing);
        // With back set, the jumpClass is ignored: the screen finishes without starting anything.
        assertNull(shadowOf(back).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsAreRefused() {
        LoginEnterActivity activity = open(new Intent(), "13800000001", "bad");
        // This message comes from the server's reply, which arrives through the looper, so it is
        // waited for rather than read at once.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(MyApplication.currentUser);
        assertFalse(activity.isFinishing());

        // An empty account is refused without waiting on the server, so its toast is read right
        // after the tap.
        open(new Intent(), "", "123456");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
    }
}
