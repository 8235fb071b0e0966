package unnamed;

/** Lomo look: boosted contrast and edges darkened by a vignette whose depth grows with the strength. */
public class LomoFilter extends BaseFilter {
    public LomoFilter(int strength) {
        super(strength);
    }

    @Override
    protected void apply(int[] in, int[] out, int w, int h) {
        // Vignette depth is 0.4 at strength 0 and grows by 0.2 per step, capped at 1 from strength
        // 3.
        float cx = w / 2f, cy = h / 2f, dark = Math.min(1f, 0.4f + 0.2f * param);
        for (int i = 0; i < in.length; i++) {
            float dx = (i % w - cx) / cx, dy = (i / w - cy) / cy;
            // v is 1 at the centre and 1 - dark at the corners, where dx² + dy² reaches 2.
            float v = 1f - dark * Math.min(1f, (dx * dx + dy * dy) / 2f);
            int c = in[i];
            out[i] = rgb(c, con(c >> 16, v), con(c >> 8, v), con(c, v));
        }
    }

    /**
     * Contrast of 1.4 around mid-grey, then scaled by the vignette. For example, 200 becomes 228
     * before scaling. The caller passes unmasked shifts; & 255 picks the channel.
     */
    private static int con(int c, float v) {
        return (int) (clamp((int) (((c & 255) - 128) * 1.4f + 128)) * v);
    }
}
