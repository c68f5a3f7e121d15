package cn.pelderix.meetoftuhao;

import android.app.Activity;
import android.content.Intent;

import cn.pelderix.meetoftuhao.api.ApiConfig;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsLoginForGuestAgainstTheConfiguredServer() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        assertEquals(LoginEnterActivity.class, activity.getClass());
        assertTrue(ApiConfig.apiConfig.login.startsWith(server.url()));
    }
}
