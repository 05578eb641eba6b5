/*
 * Draws a dashed grey ring with a green arc of value/100 of a turn, starting at the top. setValue
 * animates from the current value over 1.5 s and reports each step to the listener.
 */
package com.github.glomadrian.dashedcircularprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Small replacement for the dashed dial widget (not served): a dashed ring filled to value/100,
 * animated from its current value to each new one.
 */
public class DashedCircularProgress extends View {

    public interface a_2 {
        void a(float value);
    }

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF bounds = new RectF();
    Interpolator interpolator;
    a_2 listener;
    ValueAnimator animator;
    float value;

    public DashedCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(24);
        paint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOnValueChangeListener(a_2 listener) {
        this.listener = listener;
    }

    /** Stops any running animation and resets the dial to 0. */
    public void a() {
        if (animator != null) animator.cancel();
        show(0);
    }

    public void setValue(float target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(value, target);
        animator.setDuration(1500);
        if (interpolator != null) animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                show((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    void show(float newValue) {
        value = newValue;
        if (listener != null) listener.a(newValue);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.rgb(46, 125, 50));
        canvas.drawArc(bounds, -90, 360 * Math.min(value, 100) / 100, false, paint);
    }
}
