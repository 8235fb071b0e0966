// Stand-in for OneSignal's NotificationExtenderService: a push arrives as an Intent with "title", "body", "largeIcon".
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class NotificationExtenderService extends Service {

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult result);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            OSNotificationReceivedResult result = new OSNotificationReceivedResult();
            result.payload.title = intent.getStringExtra("title");
            result.payload.body = intent.getStringExtra("body");
            result.payload.largeIcon = intent.getStringExtra("largeIcon");
            // The return value is ignored here, while OneSignal itself displays the notification
            // when this returns false.
            onNotificationProcessing(result);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
