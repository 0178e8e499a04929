/*
 * Draws a spinning loading arc from the time elapsed since start(), working out angle and colour
 * afresh on each draw. start() posts the ticker on the parent view, which invalidates and re-posts
 * itself every FRAME_MS until stop(). setSizeParameters supplies the size, stroke width and
 * bounds; until it is called the intrinsic size is zero.
 */
package com.cmcm.newssdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

/** A Material-style loading circle: an arc with an arrow head that turns while running. */
public class ProgressDrawable extends Drawable implements Animatable {
    /**
     * One full turn of the arc takes this long; the colour also advances once per turn.
     */
    private static final long TURN_MS = 1332;
    private static final long FRAME_MS = 16;
    private final View parent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private int[] colors = {0xFF1976D2};
    private int width;
    private int height;
    private int innerRadius;
    private int arrowWidth;
    private int arrowHeight;
    /**
     * -1 means stopped; isRunning and draw both read it.
     */
    private long startedAt = -1;
    private int alpha = 255;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
            if (isRunning()) {
                parent.postDelayed(this, FRAME_MS);
            }
        }
    };

    public ProgressDrawable(Context context, View parent) {
        this.parent = parent;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    /**
     * Null or empty arrays are ignored, so colors is never empty and the modulo in draw never
     * divides by zero.
     */
    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
        }
    }

    public void setSizeParameters(int w, int h, int innerRadius, int strokeWidth, int arrowWidth, int arrowHeight) {
        this.width = w;
        this.height = h;
        this.innerRadius = innerRadius;
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
        paint.setStrokeWidth(strokeWidth);
        setBounds(0, 0, w, h);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        // Example: 2000 ms after start, turn = 668/1332 ≈ 0.50, so the arc starts near 180°, and
        // the colour index is 2000/1332 = 1 modulo the colour count. When stopped, elapsed is 0
        // and the arc rests at 0° in the first colour.
        long elapsed = startedAt < 0 ? 0 : SystemClock.uptimeMillis() - startedAt;
        float turn = (elapsed % TURN_MS) / (float) TURN_MS;
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        // Half the stroke is added so the stroke's inner edge lies on innerRadius.
        float r = innerRadius + paint.getStrokeWidth() / 2;
        paint.setColor(colors[(int) (elapsed / TURN_MS) % colors.length]);
        // Set after setColor, since setColor replaces the paint's alpha too.
        paint.setAlpha(alpha);
        float start = turn * 360f;
        float sweep = 270f;
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), start, sweep, false, paint);
        double end = Math.toRadians(start + sweep);
        float ex = cx + (float) (r * Math.cos(end));
        float ey = cy + (float) (r * Math.sin(end));
        arrow.reset();
        // A triangle at the arc's end with a horizontal base arrowWidth wide and its tip
        // arrowHeight below; it does not turn with the arc, and the STROKE paint draws only its
        // outline.
        arrow.moveTo(ex - arrowWidth / 2f, ey);
        arrow.lineTo(ex + arrowWidth / 2f, ey);
        arrow.lineTo(ex, ey + arrowHeight);
        arrow.close();
        canvas.drawPath(arrow, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Does nothing while running, so the turn is not reset and no second ticker is posted.
        if (!isRunning()) {
            startedAt = SystemClock.uptimeMillis();
            parent.postDelayed(ticker, FRAME_MS);
        }
    }

    @Override
    public void stop() {
        startedAt = -1;
        parent.removeCallbacks(ticker);
    }

    @Override
    public boolean isRunning() {
        return startedAt >= 0;
    }
}
