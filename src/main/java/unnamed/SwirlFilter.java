package unnamed;

/** Swirl: each pixel is rotated around the centre by an angle that fades to zero at the swirl radius. */
public class SwirlFilter extends BaseFilter {
    public SwirlFilter() {
        super(0);
    }

    @Override
    protected void apply(int[] in, int[] out, int w, int h) {
        // Only pixels inside the largest centred circle swirl; the rest are copied as is.
        float cx = w / 2f, cy = h / 2f, radius = Math.min(cx, cy);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Each output pixel samples a rotated source point, so the output has no holes.
                float dx = x - cx, dy = y - cy, r = (float) Math.sqrt(dx * dx + dy * dy);
                int sx = x, sy = y;
                if (r < radius) {
                    // The angle is 3 rad at the centre and falls with the square of the distance
                    // to 0 at the radius.
                    double f = 1 - r / radius, a = 3 * f * f, cos = Math.cos(a), sin = Math.sin(a);
                    // Rotated points that fall off the image are clamped to the edge.
                    sx = Math.min(w - 1, Math.max(0, (int) (cx + dx * cos - dy * sin)));
                    sy = Math.min(h - 1, Math.max(0, (int) (cy + dx * sin + dy * cos)));
                }
                out[y * w + x] = in[sy * w + sx];
            }
        }
    }
}
