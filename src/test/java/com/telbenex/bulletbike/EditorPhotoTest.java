/*
 * Robolectric tests that drive the editor end to end: picking a bike, loading a photo from the
 * gallery or camera, cropping it into the photo layer, adjusting brightness, saving, sharing and
 * going back. The static helpers chain in the order the app's flow needs. editor opens
 * EditActivity on frame 1, pick grants storage permissions and answers the gallery intent, and
 * crop runs the real CropImage activity and feeds its result back. photoLayer checks that exactly
 * one BrightnessView was installed, and draw100 and shown render views to bitmaps so tests can
 * assert on pixels.
 */
package com.telbenex.bulletbike;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.telbenex.bulletbike.activity.EditActivity;
import com.telbenex.bulletbike.activity.IdeasActivity;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import unnamed.AppConstants;
import unnamed.BrightnessView;
import unnamed.PhotoProvider;

@RunWith(RobolectricTestRunner.class)
public class EditorPhotoTest {
    /**
     * Shared application object, so preferences, broadcasts and granted permissions carry over
     * between activities within one test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs anything the click posted, so its effects are visible as
        // soon as this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static EditActivity editor() {
        // Extra "data" 1 selects the first bike frame, as MainActivity passes it. setup runs the
        // activity through create, start and resume.
        return Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("data", 1)).setup().get();
    }

    /** A real PNG of one colour, written outside Android so it decodes in every graphics mode. */
    static File png(int w, int h, int rgb) throws Exception {
        // TYPE_INT_RGB has no alpha, so every pixel is opaque. Files of the same size share a
        // name, so a later call with that size overwrites the earlier one.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, rgb);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + w + "x" + h + ".png");
        ImageIO.write(img, "png", f);
        return f;
    }

    static void crop(EditActivity a) {
        IntentForResult c = shadowOf(a).getNextStartedActivityForResult();
        // Request code 3 is the one the editor uses for the crop step; any other code would send
        // the result down a different branch.
        assertEquals(3, c.requestCode);
        CropImage crop = Robolectric.buildActivity(CropImage.class, c.intent).setup().get();
        // The crop activity's own result code and intent are delivered, so whatever CropImage
        // reports, success or cancel, reaches onActivityResult unchanged.
        shadowOf(a).receiveResult(c.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    static IntentForResult pick(EditActivity a, File picture) {
        // Granted before the click, so the editor goes to the gallery instead of showing the
        // permission toast.
        shadowOf(a.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        click(a, R.id.bgallary);
        IntentForResult p = shadowOf(a).getNextStartedActivityForResult();
        // The simulated gallery answers with a file URI to the test PNG. The editor then starts
        // the crop, which callers take next.
        shadowOf(a).receiveResult(p.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return p;
    }

    static Bitmap draw100(View v) {
        // Measure and layout are required because BrightnessView draws relative to getWidth and
        // getHeight, which are zero until the view is laid out.
        v.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 100, 100);
        Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        return bmp;
    }

    static int shown(View v) {
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        // Uses the view's current size, so the activity must already have laid it out. The centre
        // pixel is returned as ARGB.
        return bmp.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    static View photoLayer(Activity a) {
        ViewGroup layer = a.findViewById(R.id.rlchange3454);
        // Exactly one child, so a second photo load must replace the previous view rather than
        // stack another on top.
        assertEquals(1, layer.getChildCount());
        assertTrue(layer.getChildAt(0) instanceof BrightnessView);
        return layer.getChildAt(0);
    }

    /** Tapping a bike leaves only its number in the preferences and opens the editor on its frame. */
    @Test
    public void tappingABikeOpensTheEditorOnItsFrame() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int n = 1; n <= 20; n++) {
            // Written before each tap so the assertion proves the tap clears the preferences
            // rather than only adding to them.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("other", "x").commit();
            // Bike views are looked up by the names iv1 to iv20, so each of them must exist in the
            // layout.
            click(main, main.getResources().getIdentifier("iv" + n, "id", app.getPackageName()));
            assertEquals(Map.of("bike", "" + n), PreferenceManager.getDefaultSharedPreferences(app).getAll());
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(n, next.getIntExtra("data", 0));
            // Only create is run, since the frame drawable is set in onCreate; for example, bike 7
            // must show drawable frame7.
            EditActivity edit = Robolectric.buildActivity(EditActivity.class, next).create().get();
            int frame = app.getResources().getIdentifier("frame" + n, "drawable", app.getPackageName());
            assertEquals(frame, shadowOf(((ImageView) edit.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        }
    }

    /** A granted gallery pick is copied to the photo file, cropped, and shown in the photo layer; denied, nothing starts. */
    @Test
    public void galleryPhotoGoesThroughTheCropperIntoThePhotoLayer() throws Exception {
        EditActivity denied = editor();
        click(denied, R.id.bgallary);
        // Without granted storage permissions the tap only toasts and starts no activity.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
        assertNull(shadowOf(denied).getNextStartedActivityForResult());

        EditActivity a = editor();
        File picture = png(30, 20, 0x336699);
        IntentForResult p = pick(a, picture);
        assertEquals(Intent.ACTION_PICK, p.intent.getAction());
        assertEquals("image/*", p.intent.getType());
        // peek leaves the crop intent queued, so crop() can still consume it below.
        IntentForResult c = shadowOf(a).peekNextStartedActivityForResult();
        File photo = new File(c.intent.getStringExtra("image-path"));
        assertEquals(new File(a.getFilesDir(), "bike_photo.jpg"), photo);
        // Equal length shows the picked file was copied in full into bike_photo.jpg before
        // cropping.
        assertEquals(picture.length(), photo.length());
        crop(a);
        photoLayer(a);
    }

    /** A camera shot written through the photo provider ends up, whole, in the photo layer. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraShotThroughTheProviderIsShown() throws Exception {
        EditActivity a = editor();
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        click(a, R.id.bcamera);
        IntentForResult cap = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", cap.intent.getAction());
        Uri out = cap.intent.getParcelableExtra("output");
        assertEquals(PhotoProvider.CONTENT_URI, out);
        // Writes through the content resolver, as a camera app would, so the bytes land in
        // PhotoProvider's file.
        try (OutputStream os = a.getContentResolver().openOutputStream(out)) {
            java.nio.file.Files.copy(png(40, 20, 0xff0000).toPath(), os);
        }
        // A null result intent matches camera apps that only write to the output URI.
        shadowOf(a).receiveResult(cap.intent, Activity.RESULT_OK, null);
        crop(a);
        Bitmap bmp = draw100(photoLayer(a));
        // A 40x20 photo drawn into 100x100 fills y 25 to 75. So (50,50) and (1,30) are inside and
        // red, while (50,20) lies in the empty band above and is fully transparent.
        assertEquals(Color.RED, bmp.getPixel(50, 50));
        assertEquals(Color.RED, bmp.getPixel(1, 30));
        assertEquals(0, Color.alpha(bmp.getPixel(50, 20)));
    }

    /** With storage mounted the camera writes the photo file on external storage, which is cropped and shown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraShotOnMountedStorageIsShown() throws Exception {
        // With storage mounted, the camera output becomes a file on external storage instead of
        // the provider URI.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EditActivity a = editor();
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        click(a, R.id.bcamera);
        IntentForResult cap = shadowOf(a).getNextStartedActivityForResult();
        File photo = new File(Environment.getExternalStorageDirectory(), "bike_photo.jpg");
        assertEquals(Uri.fromFile(photo), cap.intent.getParcelableExtra("output"));
        // The file is written after the capture intent starts and before the result arrives, as a
        // camera would do it.
        java.nio.file.Files.copy(png(20, 20, 0x00ff00).toPath(), photo.toPath());
        shadowOf(a).receiveResult(cap.intent, Activity.RESULT_OK, null);
        crop(a);
        assertEquals(Color.GREEN, draw100(photoLayer(a)).getPixel(50, 50));
    }

    /** Brightness needs a photo; its bar brightens and darkens the drawn photo; a second tap hides it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void brightnessBarChangesTheDrawnPhoto() throws Exception {
        EditActivity a = editor();
        click(a, R.id.bbritness);
        // Checked before any photo is picked, when the button only toasts.
        assertEquals("Choose Image First", ShadowToast.getTextOfLatestToast());
        pick(a, png(20, 20, 0x808080));
        crop(a);
        click(a, R.id.bbritness);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlbritness).getVisibility());
        View shown = photoLayer(a);
        int base = Color.red(draw100(shown).getPixel(50, 50));
        SeekBar bar = a.findViewById(R.id.sk_britness);
        // Progress 510 must brighten and progress 0 must darken the drawn photo, compared with the
        // first draw of the mid-grey 0x808080 photo.
        bar.setProgress(510);
        int bright = Color.red(draw100(shown).getPixel(50, 50));
        bar.setProgress(0);
        int dark = Color.red(draw100(shown).getPixel(50, 50));
        assertTrue(base + " " + bright + " " + dark, bright > base && base > dark);
        click(a, R.id.bbritness);
        assertEquals(View.GONE, a.findViewById(R.id.rlbritness).getVisibility());
    }

    /** Save with a photo writes a timestamped picture, tells the media scanner and says so; without, nothing is written. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWritesThePictureAndTellsTheMediaScanner() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.appName);
        EditActivity none = editor();
        click(none, R.id.bsave);
        assertEquals("Choose Image First", ShadowToast.getTextOfLatestToast());
        // listFiles returns null while the folder does not exist, which proves nothing was
        // created.
        assertNull(dir.listFiles());

        EditActivity a = editor();
        pick(a, png(20, 20, 0x00ff00));
        crop(a);
        long before = System.currentTimeMillis();
        click(a, R.id.bsave);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        String name = saved[0].getName();
        // The name is "Cake " plus a millisecond timestamp. substring(5, length - 4) strips the
        // prefix and ".jpg" so the number can be checked against the time window around the click.
        assertTrue(name, name.matches("Cake \\d+\\.jpg"));
        long ms = Long.parseLong(name.substring(5, name.length() - 4));
        assertTrue(ms >= before && ms <= System.currentTimeMillis());
        int layer = shown(a.findViewById(R.id.savelayout123)), over = shown(a.findViewById(R.id.omainImg));
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        int px = out.getPixel(out.getWidth() / 2, out.getHeight() / 2);
        for (int sh = 0; sh < 24; sh += 8) {
            // The expected channel is the photo layer at weight 135 plus the overlay at 120, out
            // of 255; for example, layer 255 with overlay 0 gives 135. Shifts 0, 8 and 16 cover
            // blue, green and red, and the tolerance of 2 absorbs JPEG rounding.
            int want = ((layer >> sh & 255) * 135 + (over >> sh & 255) * 120) / 255;
            assertEquals(want, px >> sh & 255, 2);
        }
        // The newest broadcast must be the scan request for exactly the saved file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());

        // A write that fails (the folder is a plain file) is neither announced nor scanned.
        for (File f : saved) f.delete();
        dir.delete();
        // Replacing the folder with a plain file of the same name makes the next write fail.
        dir.createNewFile();
        int toasts = ShadowToast.shownToastCount(), sent = shadowOf(app).getBroadcastIntents().size();
        click(a, R.id.bsave);
        // Counts unchanged: the failed save showed no toast and sent no scan broadcast.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
    }

    /** Share writes Cake.jpg and offers it with the app's credit line. */
    @Test
    public void shareOffersThePictureWithTheCreditLine() throws Exception {
        EditActivity a = editor();
        pick(a, png(20, 20, 0x00ff00));
        crop(a);
        click(a, R.id.bshare);
        // Share uses the fixed name Cake.jpg, unlike save's timestamped one.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + AppConstants.appName, "Cake.jpg");
        assertTrue(file.length() > 0);
        // Share goes through a chooser, so the actual send intent is the EXTRA_INTENT inside the
        // intent that was started.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(AppConstants.appName + " Create By : " + AppConstants.developerName, share.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream must be a content URI whose bytes equal the written file, so receivers read
        // it through a provider rather than a file path.
        assertArrayEquals(Files.readAllBytes(file.toPath()), app.getContentResolver().openInputStream(stream).readAllBytes());
    }

    /** Back on the start, editor and ideas screens broadcasts ACTION_CLOSE and finishes. */
    @Test
    public void backBroadcastsCloseAndFinishes() {
        // The start, editor and ideas screens are expected to behave the same way on back.
        Activity[] screens = {Robolectric.buildActivity(MainActivity.class).setup().get(), editor(), Robolectric.buildActivity(IdeasActivity.class).setup().get()};
        for (Activity s : screens) {
            int sent = shadowOf(app).getBroadcastIntents().size();
            s.onBackPressed();
            // Exactly one broadcast per back press, and it must sit at the index recorded before
            // the press.
            assertEquals(sent + 1, shadowOf(app).getBroadcastIntents().size());
            assertEquals("ACTION_CLOSE", shadowOf(app).getBroadcastIntents().get(sent).getAction());
            assertTrue(s.isFinishing());
        }
    }

    /** A cancelled crop leaves the photo already shown in place. */
    @Test
    public void cancelledCropLeavesThePhotoLayerAlone() throws Exception {
        EditActivity a = editor();
        pick(a, png(20, 20, 0x00ff00));
        crop(a);
        View shown = photoLayer(a);
        pick(a, png(30, 30, 0x0000ff));
        IntentForResult c = shadowOf(a).getNextStartedActivityForResult();
        // A cancelled cropper result must not replace the existing BrightnessView; assertSame
        // checks it is the very same instance.
        shadowOf(a).receiveResult(c.intent, Activity.RESULT_CANCELED, null);
        assertSame(shown, photoLayer(a));
    }
}
