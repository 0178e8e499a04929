/*
 * Renders the pull-to-refresh header: an arrow that rotates with pull progress, a progress
 * spinner, three alternative labels and a toast line. CmPullToFreshView drives it through
 * setState, setProgress, setToastText and applyTheme. setState decides which of the arrow, spinner
 * and labels are visible. The constructor inflates the layout and then applies the initial IDLE
 * state.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.style.ActivityStyleHelper;
import com.cmcm.newssdk.ui.widget.pulltorefresh.CmPullToFreshView.State;
import com.cmcm.newssdk.util.ScreenUtil;

public class FreshTopView extends RelativeLayout implements Animation.AnimationListener, PullHeader{
	
	
	private TextView pullText;
	private TextView releaseText;
	private TextView refreshingText;
	
	private ImageView arrowView;
	private ProgressBar progressView;
	private TextView toastView;
	private State state = State.IDLE;

	public FreshTopView(Context context) {
		this (context, null);
	}
	
	public FreshTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.onews_pulltorefresh_header_vertical, this);
		pullText = (TextView) findViewById(R.id.pull_to_refresh);
		releaseText = (TextView) findViewById(R.id.release_to_fresh);
		refreshingText = (TextView) findViewById(R.id.refreshing);
		
		// When the string resource read here is empty, the pull label is hidden and the progress
		// bar is resized to 18dp square and centred in the header.
		String pullLabel = context.getResources().getString(R.string.onews__pr_refreshing_label);
		pullText.setVisibility(TextUtils.isEmpty(pullLabel) ? GONE : VISIBLE);
		
		arrowView = (ImageView) findViewById(R.id.pull_to_refresh_image);
		progressView = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		
		if(TextUtils.isEmpty(pullLabel)) {
			LayoutParams lp = new LayoutParams(ScreenUtil.dpToPx(18), ScreenUtil.dpToPx(18));
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			progressView.setLayoutParams(lp);
		}
		
		toastView = (TextView) findViewById(R.id.top_toast);
		
		arrowView.setImageDrawable(getResources().getDrawable(R.drawable.onews__pulltorefresh_default_flip));
		int padding = getResources().getDimensionPixelSize(R.dimen.onews__pr_indicator_internal_padding);
		arrowView.setPadding(padding, padding, padding, padding);
		
		// Applies the initial IDLE visibility, so the arrow and pull label show before any pull.
		setState(state);
	}
	
	

	/**
	 * A non-empty text shows and updates the toast. An empty or null text fades the toast out with
	 * an alpha animation, but only if it is not already invisible, so repeated clears do not
	 * restart the animation.
	 */
	public void setToastText(String text){
		
		if (!TextUtils.isEmpty(text)){
			if (toastView.getVisibility() != View.VISIBLE){
				toastView.setVisibility(View.VISIBLE);
			}
			toastView.setText(text);
		}
		else{
			if (toastView.getVisibility() != View.INVISIBLE){ 
				toastView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.onews_input_bg_alpha_hide));
				toastView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	public void setProgress(float progress) {
		// The arrow only starts rotating after progress 0.45 and is clamped to 0 to 180 degrees.
		// At progress 1.0, the trigger point, it turns 0.55 * 180 = 99 degrees, and it reaches 180
		// at 1.45.
		progress = Math.min(Math.max(progress - 0.45f, 0.f), 1.f);
		arrowView.setRotation(180f * progress);
	}

	@Override
	public void setState(State state) {
		this.state = state;
		if (this.state == State.FRESHING_TOP) {
			arrowView.clearAnimation();
			setVisibilityIfChanged(arrowView, View.GONE);
			setVisibilityIfChanged(progressView, View.VISIBLE);
			setVisibilityIfChanged(pullText, View.INVISIBLE);
			setVisibilityIfChanged(releaseText, View.INVISIBLE);
			setVisibilityIfChanged(refreshingText, View.VISIBLE);
		} else if (this.state == State.NEED_FRESH_TOP) {
			setVisibilityIfChanged(arrowView, View.VISIBLE);
			setVisibilityIfChanged(progressView, View.GONE);
			setVisibilityIfChanged(pullText, View.INVISIBLE);
			setVisibilityIfChanged(releaseText, View.VISIBLE);
			setVisibilityIfChanged(refreshingText, View.GONE);
			
		} else {
			setVisibilityIfChanged(arrowView, View.VISIBLE);
			setVisibilityIfChanged(progressView, View.GONE);
			setVisibilityIfChanged(pullText, View.VISIBLE);
			setVisibilityIfChanged(releaseText, View.INVISIBLE);
			setVisibilityIfChanged(refreshingText, View.GONE);
		} 
	}
	
	public void applyTheme(){		
		if (pullText != null)
			pullText.setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_font_normal_black));
		if (releaseText != null)
			releaseText.setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_font_normal_black));
		if (refreshingText != null)
			refreshingText.setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_font_normal_black));
	}
	
	/**
	 * Skips setVisibility when nothing changes, and tolerates views missing from the inflated
	 * layout.
	 */
	private void setVisibilityIfChanged(View view, int visible){
		
		if (view == null)
			return;
		
		int oldVisibility = view.getVisibility();
		if (oldVisibility != visible){
			view.setVisibility(visible);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		clearAnimation();
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
}
