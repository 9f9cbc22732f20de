/*
 * Draws a ring-shaped progress indicator. setProgress and setMax store their value and invalidate,
 * onSizeChanged fits the ring's bounds to the view, and onDraw paints the full grey ring and then
 * the arc over the same bounds.
 */
package com.cynolin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download progress: a grey ring with a coloured arc over it that starts at the top and runs
 * clockwise through progress/max of the full circle.
 */
public class CircleProgressBar extends View {

    private float progress = 0;
    private int max = 100;
    private float strokeWidth;
    private Paint backgroundPaint;
    private Paint foregroundPaint;
    private RectF rectF = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 4 dp in pixels, e.g. 8 px at density 2.
        strokeWidth = 4 * context.getResources().getDisplayMetrics().density;

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#DDDDDD"));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setColor(Color.parseColor("#E91E63"));
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring is the largest circle that fits, inset by half the stroke so it is not clipped.
        float size = Math.min(w, h);
        float left = (w - size) / 2 + strokeWidth / 2;
        float top = (h - size) / 2 + strokeWidth / 2;
        // E.g. w 200, h 100 and stroke 8 give size 100 and the rect 54, 4, 146, 96, centred
        // horizontally with 4 px left for half the stroke on each side.
        rectF.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(rectF, backgroundPaint);
        // E.g. progress 25 of max 100 gives 90 degrees; starting at -90, the top, the arc runs
        // clockwise to the right-hand side.
        float angle = 360 * progress / max;
        canvas.drawArc(rectF, -90, angle, false, foregroundPaint);
    }
}
