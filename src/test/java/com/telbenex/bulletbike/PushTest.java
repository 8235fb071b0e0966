/*
 * Starts NotificationExtender with "title" and "body" extras and checks the notification posted
 * under id 0. It checks the title, the body as big text, the customnotification layout, and a
 * content intent that opens SplashActivity.
 */
package com.telbenex.bulletbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.telbenex.bulletbike.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** A push posts notification 0 with its title, body as big text, the custom view, and a tap that opens SplashActivity. */
    @Test
    public void pushPostsCustomNotificationOpeningSplash() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NotificationExtender.class).putExtra("title", "New bikes").putExtra("body", "Twenty fresh ideas");
        // StartCommand passes flags 0 and startId 1 with the push intent. The notification is read
        // right after without idling, so it must be posted synchronously.
        Robolectric.buildService(NotificationExtender.class, push).create().startCommand(0, 1);
        Notification n = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(0);
        assertNotNull(n);
        assertEquals("New bikes", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Twenty fresh ideas", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.layout.customnotification, n.contentView.getLayoutId());
        // The shadow of the PendingIntent exposes the intent it wraps, whose component must be
        // SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
