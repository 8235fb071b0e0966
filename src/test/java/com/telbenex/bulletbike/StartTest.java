/*
 * Checks the app's launch path and its start screen. launch() resolves the manifest's
 * MAIN/LAUNCHER activity, runs it, and then builds MainActivity from the intent that activity
 * started. The tests then check the twenty bike images, the banner area and its ad request, and
 * that the banner is gone offline.
 */
package com.telbenex.bulletbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Resolves the manifest's MAIN/LAUNCHER entry and launches it the way a launcher does. */
    static Activity launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(main, 0);
        // Only the first resolved launcher entry is used, and get(0) throws if there is none.
        // SetClassName changes main itself and returns it.
        Intent launch = main.setClassName(app, entries.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity splash = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(entries.get(0).activityInfo.name), launch).setup().get();
        // No looper time is advanced, so the first activity must start the next screen during
        // setup for this intent to be present.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void launcherOpensStartScreenWithTwentyBikesAndRequestsTheBanner() throws Exception {
        Activity main = launch();
        for (int n = 1; n <= 20; n++) {
            // Ids iv1 to iv20 are looked up by name. A missing one gives id 0, and findViewById
            // then returns null, so the drawable check throws.
            int id = main.getResources().getIdentifier("iv" + n, "id", main.getPackageName());
            assertNotNull(((ImageView) main.findViewById(id)).getDrawable());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.linerdata).getVisibility());
        // The AdView stub paints a background only in loadAd, so a non-null background means an ad
        // was requested.
        assertNotNull(main.findViewById(R.id.adView).getBackground());
    }

    @Test
    public void offlineTheBannerIsGone() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.linerdata).getVisibility());
        // Offline, no ad is requested, so the stub's background stays null.
        assertNull(main.findViewById(R.id.adView).getBackground());
    }
}
