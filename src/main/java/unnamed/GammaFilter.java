/*
 * Applies a gamma of 0.6 through a 256-entry lookup table built once per call, then maps each
 * channel through it while keeping alpha.
 */
package unnamed;

import android.content.Context;

/** Gamma: every colour channel goes through 255 * (c / 255) ^ 0.6, brightening the mid tones. */
public class GammaFilter extends BaseFilter {
    public GammaFilter(Context context) {
        super(0);
    }

    @Override
    protected void apply(int[] in, int[] out, int w, int h) {
        int[] t = new int[256];
        for (int i = 0; i < 256; i++) {
            // For example, 128 gives 255 * 0.502^0.6 ≈ 169, while 0 and 255 stay fixed.
            t[i] = (int) Math.round(255 * Math.pow(i / 255.0, 0.6));
        }
        for (int i = 0; i < in.length; i++) {
            int c = in[i];
            out[i] = rgb(c, t[c >> 16 & 255], t[c >> 8 & 255], t[c & 255]);
        }
    }
}
