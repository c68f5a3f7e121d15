/*
 * Starts the app's MAIN/LAUNCHER activity the way the launcher would and checks what happens with
 * no logged-in user. The activity finishes at once and starts the login screen. By then the
 * endpoint URLs already point at the replacement server, whose address AppTestBase wrote into the
 * preferences before the app started.
 */
package cn.pelderix.meetoftuhao;

import android.app.Activity;
import android.content.Intent;

import cn.pelderix.meetoftuhao.api.ApiConfig;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;

import com.elsatec.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void launcherSendsAGuestToLoginAgainstTheConfiguredServer() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only create() is run, because the activity has finished by the end of onCreate and the
        // intent it started can already be read.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).create().get();

        assertEquals(HomeActivity.class, activity.getClass());
        assertTrue(activity.isFinishing());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginEnterActivity.class.getName(), login.getComponent().getClassName());
        // jumpClass names HomeActivity, and LoginEnterActivityTest shows that the login screen
        // opens its jumpClass after a successful login.
        assertEquals(HomeActivity.class, login.getSerializableExtra("jumpClass"));
        assertTrue(ApiConfig.apiConfig.login.startsWith(server.url()));
    }
}
