package cn.pelderix.meetoftuhao;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.elsatec.activity.HomeActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import stubserver.Server;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server, gives the install the setting the app reads at start (Prefs
 * reserve_servers_url, written where the app keeps its preferences), then starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {
    protected Server server;

    @Before
    public void startApp() throws Exception {
        server = Server.start();
        Path dir = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.erotsy.cltdsso-dataDir")
                .resolve("shared_prefs");
        Files.createDirectories(dir);
        Files.write(dir.resolve("prefs.xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>"
                + "<map><string name=\"reserve_servers_url\">" + server.url() + "</string></map>")
                .getBytes(StandardCharsets.UTF_8));
        RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in on the login screen, as a user does (every seeded account has password 123456). */
    protected static void login(String account) {
        LoginEnterActivity activity = Robolectric.buildActivity(LoginEnterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_account_edt)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password_edt)).setText("123456");
        activity.findViewById(R.id.login_btn).performClick();
        waitFor(activity::isFinishing);
    }

    /**
     * The main screen of the logged-in user, started with the extras given, as after a located
     * start with today's sign-in done (no city picker, no sign dialog).
     */
    protected static HomeActivity openHome(Intent intent) {
        Prefs.put("sign_day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + MyApplication.getCurrentUserId());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent.putExtra("isLocationSuccess", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The bytes the server answers to a GET of the address. */
    protected static byte[] fetch(String address) throws IOException {
        try (InputStream in = new URL(address).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The view is set to the picture of path on the server, and the server answers it with an image. */
    protected void assertShowsServerPicture(View view, String path) throws IOException {
        assertTrue(((SimpleDraweeView) view).getController().toString().contains(server.url() + path));
        byte[] image = fetch(server.url() + path);
        assertNotNull(BitmapFactory.decodeByteArray(image, 0, image.length));
    }

    /** Runs the main looper, where server answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
