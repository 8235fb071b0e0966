/*
 * Replaces the OneSignal extender service's display of a push with a custom notification. Each
 * received payload's body, title and large icon are copied into fields, and showNotification then
 * builds a notification from a custom layout whose tap opens SplashActivity.
 */
package com.telbenex.bulletbike;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.telbenex.bulletbike.activity.SplashActivity;

import androidx.core.content.ContextCompat;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class NotificationExtender extends NotificationExtenderService
{

    /**
     * The body, title and large icon of the latest push; the large icon is stored but
     * showNotification does not read it.
     */
    String message,title;
    String largeIcon;
    int color;
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult remoteMessage) {
        message = remoteMessage.payload.body;
        title = remoteMessage.payload.title;
        largeIcon=remoteMessage.payload.largeIcon;
        showNotification();
        // Returning true tells OneSignal the notification was handled here, so it does not display
        // its own.
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void showNotification() {
        RemoteViews expandedView = new RemoteViews(this.getPackageName(), R.layout.customnotification);
        Intent intent = new Intent(this, SplashActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, refreshed on each
        // push.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        color = ContextCompat.getColor(NotificationExtender.this, R.color.colorPrimary);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker( title)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .setContent(expandedView)
                .setStyle(new Notification.BigTextStyle().bigText(message)).build();
            expandedView.setImageViewResource(R.id.imagenotiright,R.drawable.noti_action);
            expandedView.setTextViewText(R.id.title, title);
            expandedView.setTextViewText(R.id.text, message);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Fixed id 0, so each new push replaces the one already shown.
        notificationManager.notify(0,notification);

    }
}
