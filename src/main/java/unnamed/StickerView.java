/*
 * A draggable sticker frame whose touch handling keeps state across one gesture. ACTION_DOWN shows
 * the border and records the raw screen position. ACTION_MOVE translates the view once movement
 * passes the touch slop, and ACTION_UP treats an unmoved gesture as a click. hideControls removes
 * the border again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker on the photo: the image inside a frame whose border shows while it is selected.
 * Dragging moves it; a touch that stays within the touch slop is a click.
 */
public class StickerView extends FrameLayout {
    /**
     * Public so callers can set the sticker picture directly.
     */
    public ImageView image;
    private GradientDrawable border;
    private float downX, downY;
    private boolean moved;
    private int touchSlop;

    public StickerView(Context context) {
        super(context);
        this.image = new ImageView(context);
        this.image.setAdjustViewBounds(true);
        addView(this.image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.border = new GradientDrawable();
        this.border.setStroke(3, Color.WHITE);
        setPadding(6, 6, 6, 6);
        // Scaled touch slop in pixels: how far a finger may drift before the gesture counts as a
        // drag.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void hideControls() {
        setBackground(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackground(this.border);
                // Raw coordinates are screen-based, so they stay stable while the view itself is
                // being translated under the finger.
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                this.moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - this.downX;
                float dy = event.getRawY() - this.downY;
                // Once moved is true, every later move applies, however small. Each step adds only
                // the delta since the last event, because the down position is reset after it.
                // With a slop of 8, a drift of 5 px does nothing, and a later 12 px from down
                // translates the view by 12.
                if (this.moved || Math.abs(dx) > this.touchSlop || Math.abs(dy) > this.touchSlop) {
                    this.moved = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    this.downX = event.getRawX();
                    this.downY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!this.moved) {
                    // The border is set again after performClick, so it stays visible even if a
                    // click listener cleared the background.
                    performClick();
                    setBackground(this.border);
                }
                return true;
        }
        // Every action, cancel included, is consumed, so this view's touches never fall through to
        // its parent.
        return true;
    }
}
