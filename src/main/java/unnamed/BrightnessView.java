/*
 * Renders a bitmap letterboxed inside the view with an adjustable brightness. setBrightProgress
 * rebuilds the paint's colour-matrix filter and invalidates. onDraw recomputes the fit rectangle
 * on every draw, so a size change needs no extra hook.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws the photo scaled to fit the view, centred, with a brightness offset added to each channel.
 */
public class BrightnessView extends View {
    private Bitmap bitmap;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private RectF dest = new RectF();

    public BrightnessView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    public void setBrightProgress(int progress) {
        // The offset is added to R, G and B on the 0 to 255 scale and the results are clamped; a
        // positive value brightens, a negative one darkens, and alpha is untouched.
        ColorMatrix matrix = new ColorMatrix(new float[] {
                1, 0, 0, 0, progress,
                0, 1, 0, 0, progress,
                0, 0, 1, 0, progress,
                0, 0, 0, 1, 0});
        this.paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Scale by the tighter axis. A 40x20 bitmap in a 100x100 view gives min(2.5, 5) = 2.5, so
        // it is drawn 100x50 from y 25 to 75, with transparent bands above and below.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        this.dest.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(this.bitmap, null, this.dest, this.paint);
    }
}
