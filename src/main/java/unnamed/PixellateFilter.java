package unnamed;

import android.content.Context;

/** Pixellate: every block takes the colour of its top-left pixel. */
public class PixellateFilter extends BaseFilter {
    public PixellateFilter(Context context) {
        super(0);
    }

    @Override
    protected void apply(int[] in, int[] out, int w, int h) {
        // Block side is 1/40 of the longer edge, at least 2. For example, 800 x 600 gives 20 px
        // blocks.
        int b = Math.max(2, Math.max(w, h) / 40);
        for (int i = 0; i < in.length; i++) {
            int x = i % w, y = i / w;
            // Blocks at the right and bottom edges may be partial; the sampled corner always lies
            // inside the image.
            out[i] = in[(y - y % b) * w + x - x % b];
        }
    }
}
