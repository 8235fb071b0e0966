package unnamed;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/** Base of the pixel filters: copies the ARGB pixels, lets a subclass rewrite them and recycles the source. */
public abstract class BaseFilter implements Transformation {
    /**
     * Part of key(), so filters whose results differ need different values here.
     */
    protected final int param;

    protected BaseFilter(int param) {
        this.param = param;
    }

    /** Writes the filtered w x h pixels of in to out. */
    protected abstract void apply(int[] in, int[] out, int w, int h);

    /**
     * Holds two int arrays of w * h pixels, e.g. 2 x 4 MB for a 1000 x 1000 bitmap. Picasso
     * requires the source to be recycled when a new bitmap is returned.
     */
    @Override
    public Bitmap transform(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        apply(in, out, w, h);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        source.recycle();
        return result;
    }

    /**
     * Picasso caches results by this key. Two instances of one class with the same param share
     * cached output.
     */
    @Override
    public String key() {
        return getClass().getSimpleName() + param;
    }

    /**
     * Keeps the alpha byte of alphaOf and clamps each channel to 0..255, so subclasses may pass
     * values out of range.
     */
    static int rgb(int alphaOf, int r, int g, int b) {
        return alphaOf & 0xff000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    static int clamp(int v) {
        return v < 0 ? 0 : v > 255 ? 255 : v;
    }

    /**
     * The weights sum to 256, so >> 8 keeps the result in 0..255; white gives 255 * 256 >> 8 =
     * 255.
     */
    static int lum(int c) {
        return (77 * (c >> 16 & 255) + 150 * (c >> 8 & 255) + 29 * (c & 255)) >> 8;
    }

    /** Sobel edge strength |gx| + |gy| of the luminance at (x, y). */
    static int edge(int[] in, int w, int h, int x, int y) {
        // Neighbours past the border are clamped to the nearest edge pixel, so border pixels need
        // no special case.
        int[] l = new int[9];
        for (int j = 0; j < 9; j++) {
            int xx = Math.min(w - 1, Math.max(0, x + j % 3 - 1));
            int yy = Math.min(h - 1, Math.max(0, y + j / 3 - 1));
            l[j] = lum(in[yy * w + xx]);
        }
        int gx = l[2] + 2 * l[5] + l[8] - l[0] - 2 * l[3] - l[6];
        int gy = l[6] + 2 * l[7] + l[8] - l[0] - 2 * l[1] - l[2];
        // Ranges from 0 on flat areas up to 2040; each of |gx| and |gy| is at most 4 * 255.
        return Math.abs(gx) + Math.abs(gy);
    }
}
