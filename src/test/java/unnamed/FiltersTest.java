/*
 * Runs each photo filter, as a Picasso Transformation, over one fixed 40×40 test picture and
 * checks sample pixels against the effect each filter's name suggests. run() also requires every
 * filter to recycle its input bitmap. NATIVE graphics mode is needed so the filters read and write
 * real pixel values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FiltersTest {
    private static final int W = 40;
    private final Context context = RuntimeEnvironment.getApplication();

    /** A 40x40 picture: left half mid grey, right half a half-transparent dark blue. */
    private static Bitmap picture() {
        Bitmap b = Bitmap.createBitmap(W, W, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < W; y++) {
            for (int x = 0; x < W; x++) {
                // Columns 0–19 are opaque grey 128. Columns 20–39 are argb(128, 40, 20, 200).
                b.setPixel(x, y, x < W / 2 ? Color.rgb(128, 128, 128) : Color.argb(128, 40, 20, 200));
            }
        }
        return b;
    }

    private static Bitmap run(com.squareup.picasso.Transformation filter) {
        Bitmap source = picture();
        Bitmap out = filter.transform(source);
        // Picasso expects a transformation to recycle its source when it returns a new bitmap. The
        // filter's key names the failing filter.
        assertTrue(filter.key(), source.isRecycled());
        return out;
    }

    @Test
    public void colourFiltersMapEachPixelAsTheirNamesSay() {
        Bitmap sepia = run(new EffectFilter(context));
        // (30,5) lies in the half-transparent half, and sepia must keep its alpha of 128 while
        // ordering the channels red ≥ green ≥ blue.
        int c = sepia.getPixel(30, 5);
        assertEquals(128, Color.alpha(c));
        assertTrue(Color.red(c) >= Color.green(c) && Color.green(c) >= Color.blue(c));
        assertNotEquals(Color.red(c), Color.blue(c));

        assertTrue(Color.red(run(new GammaFilter(context)).getPixel(5, 5)) > 128);

        Bitmap map = run(new MapFilter(context));
        assertTrue(Color.blue(map.getPixel(5, 5)) < Color.red(map.getPixel(5, 5)) + 50);
        assertNotEquals(Color.red(map.getPixel(5, 5)), Color.blue(map.getPixel(5, 5)));

        Bitmap toon = run(new ToonFilter(context));
        // Toon red must be a multiple of 85, one of 0, 85, 170 or 255.
        assertEquals(0, Color.red(toon.getPixel(5, 5)) % 85);
        // Column 20 is the grey and blue boundary, which must come out black. The OR with
        // 0xff000000 ignores alpha.
        assertEquals(Color.BLACK, toon.getPixel(W / 2, 5) | 0xff000000);
    }

    @Test
    public void spatialFiltersKeepOrMoveRegionsAsTheirNamesSay() {
        Bitmap sketch = run(new SketchFilter(context));
        // The flat grey area has no edges, so sketch makes it pure white, while the boundary
        // column stays dark.
        assertEquals(Color.WHITE, sketch.getPixel(5, 5));
        assertTrue(Color.red(sketch.getPixel(W / 2, 5)) < 100);

        Bitmap lomo = run(new LomoFilter(1));
        // Lomo darkens the corner (0,0) relative to (19,20) near the centre.
        assertTrue(Color.red(lomo.getPixel(0, 0)) < Color.red(lomo.getPixel(W / 2 - 1, W / 2)));

        Bitmap swirl = run(new SwirlFilter());
        // The corner lies outside the swirl and is unchanged, while (18,14) near the centre is
        // moved.
        assertEquals(picture().getPixel(0, 0), swirl.getPixel(0, 0));
        assertNotEquals(picture().getPixel(W / 2 - 2, W / 2 - 6), swirl.getPixel(W / 2 - 2, W / 2 - 6));

        Bitmap pix = run(new PixellateFilter(context));
        // (18,0) and (19,1) must fall in the same pixel block and share one colour.
        assertEquals(pix.getPixel(W / 2 - 2, 0), pix.getPixel(W / 2 - 1, 1));
    }
}
