package unnamed;

import android.content.Context;

/** Colour map: each pixel's brightness picks a colour on a dark blue to yellow ramp. */
public class MapFilter extends BaseFilter {
    public MapFilter(Context context) {
        super(0);
    }

    @Override
    protected void apply(int[] in, int[] out, int w, int h) {
        for (int i = 0; i < in.length; i++) {
            int t = lum(in[i]);
            // t 0 maps to (20, 20, 110) and t 255 maps to (255, 230, 0); alpha is kept.
            out[i] = rgb(in[i], 20 + 235 * t / 255, 20 + 210 * t / 255, 110 - 110 * t / 255);
        }
    }
}
