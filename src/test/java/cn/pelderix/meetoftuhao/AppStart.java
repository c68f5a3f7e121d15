package cn.pelderix.meetoftuhao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the replacement server, the app's server setting pointed at it, then the
 * app's MAIN/LAUNCHER activity launched as the launcher would; prints what the screen shows (the
 * screen opened by one that finishes at once, as the login screen for a guest).
 * With -Daccount=... -Dpassword=... it logs in on that screen and prints the next one.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        String account = System.getProperty("account");
        if (account != null) {
            ((EditText) screen.findViewById(R.id.login_account_edt)).setText(account);
            ((EditText) screen.findViewById(R.id.login_password_edt)).setText(System.getProperty("password", ""));
            screen.findViewById(R.id.login_btn).performClick();
            final Activity login = screen;
            waitFor(login::isFinishing);
            open(shadowOf(login).getNextStartedActivity());
        }
    }

    private static Activity open(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            System.out.println("No activity answers " + intent);
            return null;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).create();
        Activity activity = controller.get();
        System.out.println("== " + activity.getClass().getName());
        if (activity.isFinishing()) {
            // Finished in onCreate, it is never shown (as on Android): on to the screen it opened.
            return open(shadowOf(activity).getNextStartedActivity());
        }
        controller.start().postCreate(null).resume().visible();
        print(activity.getWindow().getDecorView(), "");
        return activity;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            System.out.println(indent + view.getClass().getSimpleName() + " " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
