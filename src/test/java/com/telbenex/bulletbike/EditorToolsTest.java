/*
 * Robolectric tests for the photo editor's filter, frame, overlay, sticker and text tools, driven
 * by clicks on EditActivity. open() builds the editor and runs pending main-thread work.
 * withPhoto() then loads a photo through pick and crop, and the tests need that photo before any
 * tool opens a panel. Image loads finish asynchronously, so awaitNewBitmap() and source() poll
 * until the target ImageView holds a new BitmapDrawable, then read its pixels or its recorded
 * resource. The filter test swaps a counting InterstitialAd into the activity by reflection to
 * check which tap shows the ad.
 */
package com.telbenex.bulletbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import com.telbenex.bulletbike.activity.EditActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import com.google.android.gms.ads.AdRequest;
import unnamed.AppConstants;
import com.google.android.gms.ads.InterstitialAd;
import unnamed.StickerPack;
import unnamed.StickerView;

@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    /**
     * Robolectric's legacy bitmaps decoded from a resource carry a description that begins with
     * this prefix, so tests append a drawable name to form the expected value.
     */
    static final String RES = "Bitmap for resource:com.telbenex.bulletbike:drawable/";

    static EditActivity open() {
        EditActivity a = EditorPhotoTest.editor();
        // Idling runs the work that creation posted to the main thread, so the first click meets a
        // fully set-up screen.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Opens the editor and loads a photo through gallery pick and crop, as a user does. */
    static EditActivity withPhoto() throws Exception {
        EditActivity a = open();
        EditorPhotoTest.pick(a, EditorPhotoTest.png(40, 40, 0x3366cc));
        EditorPhotoTest.crop(a);
        // Idling lets the cropped photo reach the editor before any tool is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // IdeasTest.await gives up silently after 100 polls, so the assertion below turns a
        // timeout into a test failure instead of a later, vaguer one.
        IdeasTest.await(100, done);
        assertTrue(done.getAsBoolean());
    }

    static Bitmap awaitNewBitmap(ImageView view, Drawable before) throws InterruptedException {
        // The identity check against before means a bitmap that was already shown cannot end the
        // wait. Only the next decoded result counts.
        await(() -> view.getDrawable() instanceof BitmapDrawable && view.getDrawable() != before);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The resource a Picasso result was decoded from, as Robolectric's legacy bitmaps record it. */
    static String source(ImageView view, Drawable before) throws InterruptedException {
        String d = shadowOf(awaitNewBitmap(view, before)).getDescription();
        // This keeps the text up to the first space after "drawable/". For example,
        // "…drawable/ic_frame21 …" becomes RES + "ic_frame21". If no space follows, indexOf gives
        // -1 and substring throws.
        return d.substring(0, d.indexOf(' ', d.indexOf("drawable/")));
    }

    /** Without a photo, each tool only toasts "Choose Image First". */
    @Test
    public void withoutAPhotoEveryToolAsksForOneAndOpensNothing() {
        EditActivity a = open();
        int[] tools = {R.id.bfilter, R.id.bframes, R.id.boverlay, R.id.bsticker, R.id.btext};
        for (int i = 0; i < tools.length; i++) {
            EditorPhotoTest.click(a, tools[i]);
            // The toast count rises by exactly one per tool, so each click toasts once and no
            // click is silent.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("Choose Image First", ShadowToast.getTextOfLatestToast());
        }
        // These are the filter, frame, overlay and sticker panels. None may open without a photo.
        for (int panel : new int[] {R.id.horizontal_scroll, R.id.ohorizontal_scroll, R.id.loverlay, R.id.grids, R.id.lgrids}) {
            assertEquals(View.GONE, a.findViewById(panel).getVisibility());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The filter strip toggles, a thumb re-renders the frame through its filter, the 5th tap shows the ad. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void filtersToggleRenderTheFrameFilteredAndTheFifthTapShowsTheAd() throws Exception {
        EditActivity a = withPhoto();
        // A one-element array lets the anonymous subclass below increment a counter from inside
        // its override.
        int[] shows = {0};
        InterstitialAd ad = new InterstitialAd(a) {
            @Override
            public void show() {
                shows[0]++;
                // Delegating keeps the stub's behaviour. Show() clears the loaded flag and calls
                // any listener's onAdClosed.
                super.show();
            }
        };
        // Without loading first, the stub's show() returns at once and would leave the ad unused.
        ad.loadAd(new AdRequest.Builder().build());
        Field f = EditActivity.class.getDeclaredField("interstitialAd");
        f.setAccessible(true);
        // This replaces the activity's private ad field, so its own ad is never consulted in this
        // test.
        f.set(a, ad);

        View strip = a.findViewById(R.id.horizontal_scroll);
        EditorPhotoTest.click(a, R.id.bfilter);
        assertEquals(View.VISIBLE, strip.getVisibility());
        ImageView image = a.findViewById(R.id.image);
        Drawable before = image.getDrawable();
        EditorPhotoTest.click(a, R.id.image6);
        Bitmap filtered = awaitNewBitmap(image, before);
        Bitmap frame = BitmapFactory.decodeResource(a.getResources(), R.drawable.frame1);
        // The centre pixel of the result must differ from the raw frame1 drawable, so the thumb
        // produced a filtered image rather than the plain frame.
        assertNotEquals(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2), filtered.getPixel(filtered.getWidth() / 2, filtered.getHeight() / 2));
        EditorPhotoTest.click(a, R.id.bfilter);
        // A second tap hides the strip as INVISIBLE, not GONE, unlike the overlay and sticker
        // panels.
        assertEquals(View.INVISIBLE, strip.getVisibility());

        EditorPhotoTest.click(a, R.id.bfilter);
        EditorPhotoTest.click(a, R.id.bfilter);
        assertEquals(0, shows[0]);
        // The bfilter taps so far are 1, 2, 3 and 4 with no show. This fifth tap is the first to
        // show the ad.
        EditorPhotoTest.click(a, R.id.bfilter);
        assertEquals(1, shows[0]);
        // The stub's show() sets loaded to false, so being loaded here means the activity
        // requested a new ad after showing one.
        assertTrue(ad.isLoaded());
    }

    /** The frame strip toggles and its slots 15 and 20 put ic_frame21 and ic_frame22 on the photo. */
    @Test
    public void framesToggleAndPutTheTappedFrameOnThePhoto() throws Exception {
        EditActivity a = withPhoto();
        View strip = a.findViewById(R.id.ohorizontal_scroll);
        EditorPhotoTest.click(a, R.id.bframes);
        assertEquals(View.VISIBLE, strip.getVisibility());
        ImageView frame = a.findViewById(R.id.framesimage);
        Drawable before = frame.getDrawable();
        EditorPhotoTest.click(a, R.id.oimage15);
        assertEquals(RES + "ic_frame21", source(frame, before));
        // Resetting before makes the next wait need a second new drawable rather than the
        // ic_frame21 result.
        before = frame.getDrawable();
        EditorPhotoTest.click(a, R.id.oimage20);
        assertEquals(RES + "ic_frame22", source(frame, before));
        EditorPhotoTest.click(a, R.id.bframes);
        assertEquals(View.INVISIBLE, strip.getVisibility());
    }

    /** Overlay panel toggles; a thumb shows its overlay, tints only itself, and the bar sets the alpha. */
    @Test
    public void overlayShowsTheTappedOverlayTintsItsThumbAndFollowsTheOpacityBar() throws Exception {
        EditActivity a = withPhoto();
        View panel = a.findViewById(R.id.loverlay);
        EditorPhotoTest.click(a, R.id.boverlay);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ImageView main = a.findViewById(R.id.omainImg);
        EditorPhotoTest.click(a, R.id.ovimage3);
        // Before is taken after the ovimage3 tap, so the wait below is satisfied only by
        // ovimage5's overlay.
        Drawable before = main.getDrawable();
        EditorPhotoTest.click(a, R.id.ovimage5);
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(RES + "o4", source(main, before));
        assertNotNull(((ImageView) a.findViewById(R.id.ovimage5)).getColorFilter());
        // The earlier-tapped overlay thumb has lost its tint, so only one thumb is marked at a
        // time.
        assertNull(((ImageView) a.findViewById(R.id.ovimage3)).getColorFilter());
        // The frame strip's thumb with the same number is untouched by overlay selection.
        assertNull(((ImageView) a.findViewById(R.id.oimage5)).getColorFilter());
        ((SeekBar) a.findViewById(R.id.oseek)).setProgress(200);
        // Progress 200 gives alpha 200/255 ≈ 0.784, so the bar's value is used as an 8-bit alpha.
        assertEquals(200f / 255f, main.getAlpha(), 1e-4);
        EditorPhotoTest.click(a, R.id.boverlay);
        assertEquals(View.GONE, panel.getVisibility());
    }

    static StickerView tapSticker(EditActivity a, GridView grid, int position) {
        // The item view is built from the adapter, and the position also serves as the row id. The
        // click is expected to append a StickerView to the photosortr123 layer, whose last child
        // is returned.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        ViewGroup layer = a.findViewById(R.id.photosortr123);
        return (StickerView) layer.getChildAt(layer.getChildCount() - 1);
    }

    static void assertGridShows(GridView grid, Integer[] stickers) {
        ListAdapter adapter = grid.getAdapter();
        assertEquals(stickers.length, adapter.getCount());
        // The grid must show the given array's resources in the same order and no others.
        for (int i = 0; i < stickers.length; i++) assertEquals(stickers[i], adapter.getItem(i));
    }

    /** Sticker grid toggles, its tabs switch sets, a tap adds that sticker on either tab, a layer tap deselects, a drag moves one. */
    @Test
    public void stickersComeFromTheShownTabAndALayerTapHidesTheirControls() throws Exception {
        EditActivity a = withPhoto();
        GridView grid = a.findViewById(R.id.grids);
        EditorPhotoTest.click(a, R.id.bsticker);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lgrids).getVisibility());
        // The second tab switches the grid to StickerPack's set.
        EditorPhotoTest.click(a, R.id.sticky2);
        assertGridShows(grid, StickerPack.stickers);
        StickerView fromPack = tapSticker(a, grid, 2);
        // The new sticker's drawable must come from the resource id at the tapped position.
        assertEquals((int) StickerPack.stickers[2], shadowOf(fromPack.image.getDrawable()).getCreatedFromResId());
        EditorPhotoTest.click(a, R.id.sticky1);
        assertGridShows(grid, AppConstants.stickers);
        StickerView fromFirst = tapSticker(a, grid, 1);
        assertEquals((int) AppConstants.stickers[1], shadowOf(fromFirst.image.getDrawable()).getCreatedFromResId());
        // One sticker was added from each tab, so the layer holds two.
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.photosortr123)).getChildCount());
        EditorPhotoTest.click(a, R.id.bsticker);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lgrids).getVisibility());

        fromFirst.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A press selects the sticker and gives it a background, which the test treats as its
        // controls.
        assertNotNull(fromFirst.getBackground());
        // A click on the layer itself deselects, removing that background.
        a.findViewById(R.id.photosortr123).performClick();
        assertNull(fromFirst.getBackground());

        fromPack.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        fromPack.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 65, 45, 0));
        fromPack.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 65, 45, 0));
        // Dragging from (5,5) to (65,45) moves by (60,40), and the sticker's translation follows
        // exactly.
        assertEquals(60f, fromPack.getTranslationX(), 0.01f);
        assertEquals(40f, fromPack.getTranslationY(), 0.01f);
    }

    /** The text dialog takes the picker's colour on OK, and a font tap adds the text as a sticker and closes. */
    @Test
    public void textTakesThePickedColourAndAFontTapAddsItAsASticker() throws Exception {
        EditActivity a = withPhoto();
        EditorPhotoTest.click(a, R.id.btext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.edtText);
        text.setText("Hi");
        // This opens the ambilwarna colour picker, which needs an idle to appear.
        dialog.findViewById(R.id.bcolor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // The touch lies far right of and above the saturation-brightness square. It is clamped to
        // full saturation and full brightness, which the next lines check gives Color.RED.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10000, -10, 0));
        int shown = ((ColorDrawable) picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_newColor).getBackground()).getColor();
        assertEquals(Color.RED, shown);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK is handled on the main thread, so idling lets the chosen colour reach the EditText.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, text.getCurrentTextColor());

        GridView fonts = dialog.findViewById(R.id.list);
        // Tapping the first font renders the text into a bitmap sticker.
        fonts.performItemClick(fonts.getAdapter().getView(0, null, fonts), 0, 0);
        ViewGroup layer = a.findViewById(R.id.photosortr123);
        assertEquals(1, layer.getChildCount());
        assertTrue(((StickerView) layer.getChildAt(0)).image.getDrawable() instanceof BitmapDrawable);
        // A successful font tap also dismisses the text dialog.
        assertFalse(dialog.isShowing());
    }

    /** A font tap with no text only toasts "Add Text". */
    @Test
    public void textWithoutWordsAddsNoSticker() throws Exception {
        EditActivity a = withPhoto();
        EditorPhotoTest.click(a, R.id.btext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView fonts = dialog.findViewById(R.id.list);
        // With the text box left empty, the font tap must not add any layer.
        fonts.performItemClick(fonts.getAdapter().getView(0, null, fonts), 0, 0);
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.photosortr123)).getChildCount());
    }
}
