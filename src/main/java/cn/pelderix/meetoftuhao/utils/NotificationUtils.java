/*
 * Posts and cancels status-bar notifications drawn from a custom layout. showNotification fills a
 * missing title with the app label and picks a tap action by notificationType. It then lets
 * buildNotification assemble the Notification and posts it under the caller's id, so a later call
 * with the same id replaces the earlier one. Type 1 opens the calling context's own class as a
 * launcher entry and stays ongoing. Type 2 relaunches the package and dismisses itself on tap. Any
 * other type gets no tap action and neither behaviour. A shared Timer keeps recentlyNotified true
 * for about one second after a call that found it false.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.pelderix.meetoftuhao.R;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationUtils {
    /**
     * Set from the calling thread and reset from the Timer's background thread.
     */
    private static boolean recentlyNotified = false;

    /**
     * These ids are public and non-final. Callers pass them as notificationId, and
     * cancelNotification removes a notification by the same id.
     */
    public static int NOTIFICATION_ID_MAIN = 5555;

    public static int NOTIFICATION_ID_CHAT = 6666;

    private static Timer throttleTimer = new Timer();

    public static void showNotification(Context context, String title,
                                        String content, int notificationId, int notificationType) {
        if (TextUtils.isEmpty(title)) {
            title = (String) context.getPackageManager().getApplicationLabel(
                    context.getApplicationInfo());
        }

        PendingIntent pendingIntent = null;
        // Types other than 1 and 2 leave pendingIntent null, so tapping the notification launches
        // nothing.
        if (notificationType == 1) {
            pendingIntent = buildLaunchPendingIntent(context);
        } else if (notificationType == 2) {
            pendingIntent = buildRestartPendingIntent(context);
        }

        Notification notification = buildNotification(context, title, pendingIntent, content, notificationType);
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // buildNotification returns null when the older reflection path fails, and nothing is
        // posted then.
        if (notification != null) {
            manager.notify(notificationId, notification);
        }

        // Only a call that finds the flag false schedules a reset, so further calls within the
        // one-second window do not extend it.
        if (!recentlyNotified) {
            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    recentlyNotified = false;
                }
            };
            throttleTimer.schedule(timerTask, 1000);
            recentlyNotified = true;
        }

    }

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    private static PendingIntent buildLaunchPendingIntent(Context context) {
        // The component is the runtime class of the passed context. MAIN and LAUNCHER are added so
        // the intent matches a launcher entry.
        Intent i = new Intent(context, context.getClass());
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and
        // replaces its extras.
        return PendingIntent.getActivity(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent buildRestartPendingIntent(Context context) {
        // getLaunchIntentForPackage returns the package's launcher activity. The package needs
        // one, because the result is used without a null check.
        Intent i = context
                .getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        // setFlags replaces any flags the launch intent already carried.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return PendingIntent.getActivity(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Notification buildNotification(Context context,
                                                  String title, PendingIntent pIntent, String content, int notificationType) {
        Notification notification = null;
        // The ticker string is found by name at runtime. A string resource with that name must
        // exist in the package, or getString throws.
        String tickerText = context
                .getResources()
                .getString(
                        context.getResources().getIdentifier(
                                "rc_notification_ticker_text", "string",
                                context.getPackageName()));
        if (TextUtils.isEmpty(content)) {
            content = context
                    .getString(R.string.custom_notification_default_content);
        }
        // From API 11 on, a RemoteViews layout shows the app icon, title, content and the current
        // HH:mm time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int appIcon = context.getApplicationInfo().icon;

            RemoteViews contentView = new RemoteViews(context.getPackageName(),
                    R.layout.custom_notification_layout);
            contentView.setImageViewResource(R.id.custom_notification_icon_iv,
                    appIcon);
            contentView.setTextViewText(R.id.custom_notification_title_tv, title);
            contentView.setTextViewText(
                    R.id.custom_notification_content_tv, content);
            contentView.setTextViewText(R.id.custom_notification_when_tv,
                    currentTimeText());
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContent(contentView);
            builder.setSmallIcon(appIcon);
            builder.setTicker(tickerText);
            builder.setContentIntent(pIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and later, a null full-screen intent with highPriority true is passed.
                builder.setFullScreenIntent(null, true);
            }

            if (notificationType == 1) {
                builder.setOngoing(true);
            } else if (notificationType == 2) {
                builder.setOngoing(false);
                builder.setAutoCancel(true);
            }
            // Only the lights default is enabled; no sound or vibration defaults are set.
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            notification = builder.build();
        } else {
            try {
                notification = new Notification(context.getApplicationInfo().icon, tickerText, System.currentTimeMillis());
                // setLatestEventInfo is looked up by reflection
                Method m = Notification.class
                        .getMethod(
                                "setLatestEventInfo",
                                new Class[]{Context.class, CharSequence.class,
                                        CharSequence.class, PendingIntent.class});
                // The invoke call fills in title, content and tap intent. Any failure here or in
                // the lookup above falls to the catch, and the method returns null.
                m.invoke(notification, context, title, content, pIntent);

                if (notificationType == 1) {
                    // Plain assignment discards any flags set before. Type 1 ends up ongoing and
                    // not clearable, while type 2 only auto-cancels.
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    notification.flags |= Notification.FLAG_NO_CLEAR;
                } else if (notificationType == 2) {
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                }
                notification.defaults = Notification.DEFAULT_LIGHTS;
            } catch (Exception e) {
                e.printStackTrace();
                notification = null;
            }

        }
        return notification;
    }

    private static String currentTimeText() {
        // Formats in the default locale with the device's current time.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",
                Locale.getDefault());
        return sdf.format(new Date());
    }

}
