package frame.analytics.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import frame.util.AppLogger;

/**
 * Stand-in for the OCPA ad-conversion reporting service (an ad service, not rebuilt): the
 * conversion (extras conversionType and price) is only logged.
 */
public class MyBackService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "frame.analytics.service.MyBackService.OCPAConversion".equals(intent.getAction())) {
            AppLogger.log("MyBackService", intent.getStringExtra("conversionType") + " " + intent.getStringExtra("price"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
