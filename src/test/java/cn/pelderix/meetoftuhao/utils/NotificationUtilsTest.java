/*
 * Posts a chat notification through NotificationUtils and reads it back from Robolectric's
 * NotificationManager shadow by its id. The test checks for a custom content view, the ticker text
 * and the auto-cancel flag. It then cancels the notification by the same id and checks that
 * nothing remains under that id.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.pelderix.meetoftuhao.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NotificationUtilsTest extends AppTestBase {

    @Test
    public void showsTheCustomNotificationThenCancelsIt() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationUtils.showNotification(context, "小雨", "你好", NotificationUtils.NOTIFICATION_ID_CHAT, 2);
        Notification shown = shadowOf(manager).getNotification(NotificationUtils.NOTIFICATION_ID_CHAT);
        assertNotNull(shown.contentView);
        assertEquals("您收到了一条新消息", shown.tickerText.toString());
        // Masking with FLAG_AUTO_CANCEL tests that one bit, whatever other flags are set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, shown.flags & Notification.FLAG_AUTO_CANCEL);

        NotificationUtils.cancelNotification(context, NotificationUtils.NOTIFICATION_ID_CHAT);
        assertNull(shadowOf(manager).getNotification(NotificationUtils.NOTIFICATION_ID_CHAT));
    }
}
