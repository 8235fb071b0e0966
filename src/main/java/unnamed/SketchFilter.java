package unnamed;

import android.content.Context;

/** Pencil sketch: grey Sobel edges drawn as dark lines on white. */
public class SketchFilter extends BaseFilter {
    public SketchFilter(Context context) {
        super(0);
    }

    @Override
    protected void apply(int[] in, int[] out, int w, int h) {
        for (int i = 0; i < in.length; i++) {
            // Edge strength reaches 2040, so strong edges go negative and clamp to black; flat
            // areas stay white.
            int v = 255 - edge(in, w, h, i % w, i / w);
            out[i] = rgb(in[i], v, v, v);
        }
    }
}
