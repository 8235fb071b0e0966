package unnamed;

import android.content.Context;

/** Cartoon: colours posterized to four levels per channel, with strong edges drawn black. */
public class ToonFilter extends BaseFilter {
    public ToonFilter(Context context) {
        super(0);
    }

    @Override
    protected void apply(int[] in, int[] out, int w, int h) {
        for (int i = 0; i < in.length; i++) {
            int c = in[i];
            // Edges above 200 become black with the original alpha. Otherwise the top two bits of
            // each channel give levels 0, 85, 170 or 255.
            out[i] = edge(in, w, h, i % w, i / w) > 200 ? c & 0xff000000
                    : rgb(c, (c >> 22 & 3) * 85, (c >> 14 & 3) * 85, (c >> 6 & 3) * 85);
        }
    }
}
