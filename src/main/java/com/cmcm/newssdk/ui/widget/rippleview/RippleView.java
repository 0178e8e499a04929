/*
 * Layout that, on each click, grows a circle out from its centre and calls its
 * RippleViewAnimListener when that animation ends. performClick runs the normal click handling at
 * once, so OnClickListeners fire before the ripple finishes; the anim listener is the hook for
 * after it.
 */
package com.cmcm.newssdk.ui.widget.rippleview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.interfaces.RippleViewAnimListener;

/** A clickable row that spreads a ripple when tapped, and tells its listener once the ripple has finished. */
public class RippleView extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RippleViewAnimListener listener;
    private float radius = 0;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
        // From the newsRippleColor attribute, or 0x22000000 when it is absent.
        paint.setColor(a.getColor(R.styleable.RippleView_newsRippleColor, 0x22000000));
        a.recycle();
        setWillNotDraw(false);
        setClickable(true);
    }

    public void setRippleViewAnimListener(RippleViewAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The radius grows to the view's full diagonal over 250 ms; e.g. a 300×400 view reaches
        // 500 px.
        ValueAnimator ripple = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()));
        ripple.setDuration(250);
        ripple.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ripple.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting to 0 hides the circle, since dispatchDraw draws it only for a positive
                // radius.
                radius = 0;
                invalidate();
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }
        });
        ripple.start();
        return super.performClick();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the ripple lies over them.
        super.dispatchDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
