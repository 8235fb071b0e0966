/*
 * Turns each pixel sepia with integer weights per thousand and keeps alpha; sums above 255 are
 * clamped by rgb. For example, white gives 344, 306 and 238, which are stored as 255, 255 and 238.
 */
package unnamed;

import android.content.Context;

/** Sepia: the classic sepia colour matrix applied to every pixel. */
public class EffectFilter extends BaseFilter {
    public EffectFilter(Context context) {
        super(0);
    }

    @Override
    protected void apply(int[] in, int[] out, int w, int h) {
        for (int i = 0; i < in.length; i++) {
            int c = in[i], r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
            out[i] = rgb(c, (393 * r + 769 * g + 189 * b) / 1000,
                    (349 * r + 686 * g + 168 * b) / 1000, (272 * r + 534 * g + 131 * b) / 1000);
        }
    }
}
