// Stand-in for the ad service's AdListener: callers override onAdClosed.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
