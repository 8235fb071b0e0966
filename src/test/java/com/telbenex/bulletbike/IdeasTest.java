/*
 * Tests the ideas gallery against a local HTTP server on localhost:8931 that answers each request
 * with the file of the same path under stubs/ideas. The tests cover paging, the view counter kept
 * as "ideas" in the "myprefs" preferences, the single-image screen, the offline dialog, denied
 * storage permissions, a feed that is not JSON, and banner release. Loads are asynchronous, so
 * await() alternates advancing the main looper with short real sleeps until a condition holds or
 * the tries run out.
 */
package com.telbenex.bulletbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telbenex.bulletbike.activity.IdeasActivity;
import com.telbenex.bulletbike.activity.IdeasImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.google.android.gms.ads.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class IdeasTest {
    private static final String ERROR = "There was an error. Please check your internet connection and try again.";
    private HttpServer server;

    @Before
    public void serveFeed() throws Exception {
        // The port is fixed. @Before starts a new server and @After stops it, so each test gets
        // the port again. A backlog of 0 leaves the queue length to the system.
        server = HttpServer.create(new InetSocketAddress("localhost", 8931), 0);
        // The request path is resolved under stubs/ideas. A missing file throws in the handler
        // before any reply is sent.
        server.createContext("/", ex -> reply(ex, Files.readAllBytes(Path.of("stubs/ideas", ex.getRequestURI().getPath()))));
        server.start();
    }

    @After
    public void stopFeed() {
        server.stop(0);
    }

    private static void reply(HttpExchange ex, byte[] body) throws IOException {
        // The length is known in advance. An empty body passes 0, which HttpServer treats as a
        // chunked body of any length.
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        await(100, done);
    }

    static void await(int tries, BooleanSupplier done) throws InterruptedException {
        // Each round advances the main looper 100 ms to run due posts, then sleeps 20 ms of real
        // time so background loads can progress. It stops early once done holds, and a timeout is
        // not a failure. With 100 tries the wait is at most 10 s of looper time.
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myprefs", 0);
    }

    private static IdeasActivity launchGranted() {
        // Both storage permissions are granted before launch, so the TedPermission stub reports
        // them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(IdeasActivity.class).setup().get();
    }

    private static ListAdapter click(IdeasActivity a, int button) throws InterruptedException {
        GridView grid = a.findViewById(R.id.cgridView);
        // Capturing the old adapter makes the wait below need a freshly loaded page.
        ListAdapter before = grid.getAdapter();
        a.findViewById(button).performClick();
        await(() -> grid.getAdapter() != null && grid.getAdapter() != before);
        return grid.getAdapter();
    }

    /** Pages 6 then 2 ideas; page clicks and taps count views, the tenth shows the interstitial and resets; a tap opens its absolute position. */
    @Test
    public void pagesSixThenTwoCountsViewsAndTappingOpensTheAbsolutePosition() throws Exception {
        // The counter starts at 7. Page clicks and taps each add one, and reaching 10 shows the
        // interstitial and resets the counter to 0.
        prefs().edit().putInt("ideas", 7).commit();
        IdeasActivity a = launchGranted();
        GridView grid = a.findViewById(R.id.cgridView);
        await(() -> grid.getAdapter() != null);
        // The feed holds 8 ideas shown 6 per page, so the first page has 6 items and Prev is
        // disabled.
        assertEquals(6, grid.getAdapter().getCount());
        assertFalse(a.findViewById(R.id.prev).isEnabled());
        assertEquals(2, click(a, R.id.next).getCount());
        assertFalse(a.findViewById(R.id.next).isEnabled());
        assertEquals(8, prefs().getInt("ideas", -1));
        assertEquals(6, click(a, R.id.prev).getCount());
        assertEquals(9, prefs().getInt("ideas", -1));
        // This is the third page click, taking the counter from 9 to 10, which triggers the ad and
        // the reset checked below.
        ListAdapter page2 = click(a, R.id.next);
        assertEquals(0, prefs().getInt("ideas", 0));
        Field ad = IdeasActivity.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        // The stub's show() clears the loaded flag, so an unloaded ad confirms it was shown.
        assertFalse(((InterstitialAd) ad.get(a)).isLoaded());
        page2.getView(0, null, grid).findViewById(R.id.imgTattoos).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(IdeasImageActivity.class.getName(), next.getComponent().getClassName());
        // The first item of page 2 sits at absolute position 6 × 1 + 0 = 6.
        assertEquals(6, next.getIntExtra("imgpos", -1));
        // A tap counts as a view too, taking the counter from 0 to 1.
        assertEquals(1, prefs().getInt("ideas", -1));
        // Prev tapped twice before the page arrives stops at page 1.
        a.findViewById(R.id.prev).performClick();
        a.findViewById(R.id.prev).performClick();
        // The wait ends once any new adapter replaces page 2. The count check then shows it is
        // page 1 and not a page before it.
        await(() -> grid.getAdapter() != page2);
        assertEquals(6, grid.getAdapter().getCount());
        assertNotNull(grid.getAdapter().getView(0, null, grid));
    }

    /** The image screen shows the feed image at "imgpos". */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageScreenShowsTheIdeaAtItsPosition() throws Exception {
        // Position 6 is zero-based, so it should show the seventh feed image, idea7.png.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdeasImageActivity.class).putExtra("imgpos", 6);
        IdeasImageActivity a = Robolectric.buildActivity(IdeasImageActivity.class, intent).setup().get();
        byte[] png = Files.readAllBytes(Path.of("stubs/ideas/idea7.png"));
        Bitmap want = BitmapFactory.decodeByteArray(png, 0, png.length);
        ImageView shown = (ImageView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // The wait also requires the expected width, so an earlier bitmap of another size does not
        // end it.
        await(() -> shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == want.getWidth());
        // NATIVE graphics mode gives real pixels, so sameAs compares the actual image content.
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(want));
    }

    /** Offline, the no-connection dialog shows, the banner is gone, and Cancel closes the screen. */
    @Test
    public void offlineDialogCancelFinishes() {
        // A null active network makes the device look offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        IdeasActivity a = Robolectric.buildActivity(IdeasActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.adView).getVisibility());
        // The negative button is the Cancel that is expected to finish the screen. Idling runs the
        // click's effects.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    /** With storage permissions denied, a toast says so and no list loads. */
    @Test
    public void deniedPermissionsToastAndNoList() throws Exception {
        // No permissions are granted here, so the stub calls onPermissionDenied.
        IdeasActivity a = Robolectric.buildActivity(IdeasActivity.class).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
        GridView grid = a.findViewById(R.id.cgridView);
        // Only 50 tries are used, since this wait is expected to time out with no adapter.
        await(50, () -> grid.getAdapter() != null);
        assertNull(grid.getAdapter());
    }

    /** A feed that is not the JSON list gives the error toast. */
    @Test
    public void feedThatIsNotJsonGivesTheErrorToast() throws Exception {
        server.removeContext("/");
        // Every path now returns HTML, so the feed cannot be parsed.
        server.createContext("/", ex -> reply(ex, "<html>not the feed</html>".getBytes()));
        launchGranted();
        await(() -> ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
    }

    /** Destroying the screen releases the banner's ad. */
    @Test
    public void destroyReleasesTheBanner() {
        ActivityController<IdeasActivity> c = Robolectric.buildActivity(IdeasActivity.class).setup();
        View banner = c.get().findViewById(R.id.adView);
        // The AdView stub paints a background only when an ad is requested, and destroy() clears
        // it.
        assertNotNull(banner.getBackground());
        c.pause().stop().destroy();
        assertNull(banner.getBackground());
    }
}
