/*
 * Wraps an animated ProgressDrawable in an ImageView. Attributes are read once in init, and the
 * drawable's geometry is computed in onLayout from the measured size. Visibility changes, window
 * attach and detach, and the public start and stop calls all switch its animation on or off.
 */
package com.cmcm.newssdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cmcm.newssdk.R;

/**
 * An ImageView that shows an animated circular progress drawable.
 */
public class MareriaProgressBar extends ImageView {
	private ProgressDrawable progressDrawable;
	private int innerRadius;
	private int strokeWidth;
	private int arrowWidth;
	private int arrowHeight;
	private int size;
	private int progressColor;
	private int[] colors = {Color.BLACK};

	public MareriaProgressBar(Context context) {
		super(context);
		init(context, null, 0);
	}

	public MareriaProgressBar(Context context, AttributeSet set) {
		super(context, set);
		init(context, set, 0);
	}

	public MareriaProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.onews_sdk_mlpb, defStyle, 0);
		float dp = getContext().getResources().getDisplayMetrics().density;
		// Without the attribute the colour is opaque 0xFF1976D2, held as a one-element array
		// because the drawable takes a colour list.
		progressColor = array.getColor(R.styleable.onews_sdk_mlpb_onews__mlpb_progress_color, 0xFF1976D2);
		colors = new int[]{progressColor};
		// Inner radius, arrow width and arrow height default to -1, meaning they are derived from
		// the size and stroke later in onLayout.
		innerRadius = array.getDimensionPixelOffset(R.styleable.onews_sdk_mlpb_onews__mlpb_inner_radius, -1);
		strokeWidth = array.getDimensionPixelOffset(R.styleable.onews_sdk_mlpb_onews__mlpb_progress_stoke_width, (int) (3 * dp));
		arrowWidth = array.getDimensionPixelOffset(R.styleable.onews_sdk_mlpb_onews__mlpb_arrow_width, -1);
		arrowHeight = array.getDimensionPixelOffset(R.styleable.onews_sdk_mlpb_onews__mlpb_arrow_height, -1);

		array.recycle();
		progressDrawable = new ProgressDrawable(getContext(), this);
		super.setImageDrawable(progressDrawable);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		float dp = getContext().getResources().getDisplayMetrics().density;
		// Uses the smaller side, falling back to 56dp when not yet measured. Example: size 112 and
		// stroke 6 give inner radius (112 - 12) / 4 = 25, arrow width 24 and arrow height 12. An
		// inner radius of 0 is also derived, but an arrow size of 0 is kept.
		size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		if (size <= 0) {
			size = (int) (dp * 56);
		}
		progressDrawable.setColors(colors);
		progressDrawable.setSizeParameters(size, size, innerRadius <= 0 ? (size - strokeWidth * 2) / 4 : innerRadius, strokeWidth, arrowWidth < 0 ? strokeWidth * 4 : arrowWidth, arrowHeight < 0 ? strokeWidth * 2 : arrowHeight);
		// ImageView ignores a request to set the drawable it already holds, so clearing it first
		// makes it take the drawable again with the new size parameters.
		super.setImageDrawable(null);
		super.setImageDrawable(progressDrawable);
		progressDrawable.setAlpha(0xff);
		if (getVisibility() == VISIBLE) {
			progressDrawable.start();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (progressDrawable != null) {
			progressDrawable.setVisible(visibility == View.VISIBLE, false);
			if (visibility != View.VISIBLE) {
				progressDrawable.stop();
			} else {
				if (progressDrawable.isRunning()) {
					progressDrawable.stop();
				}
				progressDrawable.start();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// Stops the animation and requests a layout, so onLayout rebuilds the geometry and
		// restarts the animation only when the view is visible.
		super.onAttachedToWindow();
		if (progressDrawable != null) {
			progressDrawable.stop();
			progressDrawable.setVisible(getVisibility() == VISIBLE, false);
			requestLayout();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (progressDrawable != null) {
			progressDrawable.stop();
			progressDrawable.setVisible(false, false);
		}
	}

	/**
	 * Both public controls check isRunning first, so calling either twice in a row has no further
	 * effect.
	 */
	public void stop() {
		if (progressDrawable != null) {
			if (progressDrawable.isRunning()) {
				progressDrawable.stop();
			}
		}
	}

	public void start() {
		if (progressDrawable != null) {
			if (!progressDrawable.isRunning()) {
				progressDrawable.start();
			}
		}
	}
}
