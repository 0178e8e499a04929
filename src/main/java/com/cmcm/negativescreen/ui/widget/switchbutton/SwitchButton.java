/*
 * Draws its own look over CompoundButton's checked state: onMeasure picks a default size and
 * onDraw paints the track and thumb from isChecked().
 */
package com.cmcm.negativescreen.ui.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/** An on/off switch: a track with a thumb that sits right when on. A tap toggles it. */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // With no button drawable, only onDraw paints the control.
        setButtonDrawable(null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Kept so setCheckedImmediatelyNoEvent can put it back after detaching it.
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the state without telling the listener. */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        // Asks for 48 by 28 dp unless the parent's specs say otherwise.
        setMeasuredDimension(resolveSize((int) (48 * dp), widthMeasureSpec), resolveSize((int) (28 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // For a height of 56 px, r is 28, the track runs from y 9.3 to 46.7, and the thumb has
        // radius 22.4, centred at x 28 when off or at width minus 28 when on.
        float r = h / 2;
        paint.setColor(isChecked() ? 0xFF2B7BD6 : 0xFFBDBDBD);
        canvas.drawRoundRect(new RectF(0, h / 6, getWidth(), h * 5 / 6), r, r, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(isChecked() ? getWidth() - r : r, r, r * 0.8f, paint);
    }
}
