/*
 * Draws two circles and a line that sweeps a full turn every 2 s. a() starts the sweep only when
 * it has not started, and b() cancels it.
 */
package com.kongqw.radarscanviewlibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Small replacement for the radar widget (not served): circles with a sweeping line.
 */
public class RadarScanView extends View {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final ValueAnimator sweep = ValueAnimator.ofFloat(0, 360);
    float angle;

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        sweep.setDuration(2000);
        sweep.setRepeatCount(ValueAnimator.INFINITE);
        sweep.setInterpolator(new LinearInterpolator());
        sweep.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /** Starts the sweep. */
    public void a() {
        if (!sweep.isStarted()) sweep.start();
    }

    /** Stops the sweep. */
    public void b() {
        sweep.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - 4;
        paint.setColor(Color.rgb(46, 125, 50));
        canvas.drawCircle(cx, cy, r, paint);
        canvas.drawCircle(cx, cy, r / 2, paint);
        double rad = Math.toRadians(angle);
        canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(rad)), cy + (float) (r * Math.sin(rad)), paint);
    }
}
