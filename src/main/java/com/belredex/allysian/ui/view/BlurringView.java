/*
 * Fakes a blur of another view. Each draw renders that view into a bitmap scaled to one eighth of
 * its size, then stretches the bitmap over this view with bitmap filtering. The overlay colour is
 * then painted over the result.
 */
package com.belredex.allysian.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a scaled-down copy of another view, stretched back to this view's size, under an overlay
 * colour.
 */
public class BlurringView extends View {
    /**
     * For example, a 1080 by 720 source gives a 135 by 90 bitmap. Math.max keeps each side at
     * least 1 pixel for sources smaller than 8 pixels.
     */
    private static final int DOWNSAMPLE_FACTOR = 8;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private View blurredView;
    private int overlayColor;

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This does not invalidate, so a new source only appears at the next redraw.
     */
    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When there is no source, or it has no size yet, the bitmap step is skipped and only the
        // overlay is drawn.
        if (blurredView != null && blurredView.getWidth() > 0 && blurredView.getHeight() > 0) {
            Bitmap small = Bitmap.createBitmap(Math.max(1, blurredView.getWidth() / DOWNSAMPLE_FACTOR),
                    Math.max(1, blurredView.getHeight() / DOWNSAMPLE_FACTOR), Bitmap.Config.ARGB_8888);
            Canvas smallCanvas = new Canvas(small);
            // Scaling the canvas makes the full-size source draw into the small bitmap.
            smallCanvas.scale(1f / DOWNSAMPLE_FACTOR, 1f / DOWNSAMPLE_FACTOR);
            blurredView.draw(smallCanvas);
            canvas.drawBitmap(small, null, new Rect(0, 0, getWidth(), getHeight()), paint);
            // The bitmap is freed right after drawing, because each onDraw creates a new one.
            small.recycle();
        }
        canvas.drawColor(overlayColor);
    }
}
