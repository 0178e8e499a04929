/*
 * Draws a rectangle in the onews_sdk_item_wave colour over the whole container, children included,
 * for as long as it is pressed.
 */
package com.cmcm.newssdk.ui.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.R;

/** A list row or button container that shows a wave of colour while it is pressed. */
public class NewsItemRootLayout extends RelativeLayout {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NewsItemRootLayout(Context context) {
        this(context, null);
    }

    public NewsItemRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(context.getResources().getColor(R.color.onews_sdk_item_wave));
        setWillNotDraw(false);
    }

    @Override
    protected void drawableStateChanged() {
        // Redraws on every drawable-state change, so the overlay appears on press and goes on
        // release.
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the overlay on top of the children rather than under them.
        super.dispatchDraw(canvas);
        if (isPressed()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), wavePaint);
        }
    }
}
