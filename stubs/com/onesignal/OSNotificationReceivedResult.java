// Stand-in for OneSignal's OSNotificationReceivedResult: the received push's payload.
package com.onesignal;

public class OSNotificationReceivedResult {
    public Payload payload = new Payload();

    /**
     * Only three fields.
     */
    public static class Payload {
        public String title;
        public String body;
        public String largeIcon;
    }
}
