/*
 * Draws a progress ring with a stroke a tenth of size: a faint full circle in the ring colour at
 * alpha 64, then an arc clockwise from the top sweeping progress, clamped to 0 to 1, of 360
 * degrees.
 */
package com.sefford.progress;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Small replacement for the ring progress drawable (not served): a faint ring with an arc over
 * it for the progress, 0 to 1.
 */
public class RingDrawable extends Drawable {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF bounds = new RectF();
    int size;
    int ringColor;
    int progressColor;
    float progress;

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void draw(Canvas canvas) {
        float stroke = size / 10f;
        bounds.set(getBounds());
        bounds.inset(stroke / 2, stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(ringColor);
        paint.setAlpha(64);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(progressColor);
        canvas.drawArc(bounds, -90, 360 * Math.max(0, Math.min(progress, 1)), false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        final RingDrawable drawable = new RingDrawable();

        public Builder setSize(int size) {
            drawable.size = size;
            return this;
        }

        public Builder setRingColor(int color) {
            drawable.ringColor = color;
            return this;
        }

        public Builder setProgressColor(int color) {
            drawable.progressColor = color;
            return this;
        }

        public RingDrawable build() {
            return drawable;
        }
    }
}
