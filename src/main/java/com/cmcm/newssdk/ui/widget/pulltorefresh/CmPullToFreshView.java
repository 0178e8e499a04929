/*
 * Hosts a pull-to-refresh container: the first untagged child is the scrolling content, a child
 * tagged ":TOP" sits just above it and one tagged ":BOTTOM" sits just below it. Touch events reach
 * handleTouch from both onInterceptTouchEvent and onTouchEvent. Once the content cannot scroll
 * further, finger movement becomes a vertical translation of the content and the matching header,
 * and the pull distance drives the header's progress and the NEED_FRESH state. On release,
 * animateTo moves everything to the header height or back to zero, and its end listener turns a
 * NEED_FRESH state into FRESHING and calls the RefreshListener. The touch path, the animator
 * callbacks and the Handler messages that time out toasts all share the state, pullState and
 * pullDirection fields.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.style.ActivityStyleHelper;
import com.cmcm.newssdk.ui.AsyncLoadTask;
import com.cmcm.newssdk.util.ScreenUtil;

public class CmPullToFreshView extends ViewGroup {

	/**
	 * The header is cast without a check, so any ":TOP" child must be a FreshTopView.
	 */
	public void applyTheme() {
		setBackgroundColor(ActivityStyleHelper.getColor(R.color.onews_sdk_background_normal_white));
		if (topView != null)
			((FreshTopView) topView).applyTheme();
	}

	public interface RefreshListener {
		void onRefresh(Direction direction);
	}

	/**
	 * The state moves to NEED_FRESH_* while a pull is past the trigger distance, to FRESHING_*
	 * when the release animation ends, and back to IDLE when the content returns to translation
	 * zero; only showToast sets SHOW_TOAST.
	 */
	public static enum State {
		IDLE,
		NEED_FRESH_TOP,
		NEED_FRESH_BOTTOM,
		FRESHING_TOP,
		FRESHING_BOTTOM,
		SHOW_TOAST
	}
	public static enum Direction {
		UP,DOWN;
	}	

	/**
	 * A drag only counts as a pull once the finger has moved this far from the ACTION_DOWN point;
	 * the constructor fills it from ViewConfiguration.
	 */
	private float touchSlop = 0;

	private long lastTouchTime = 0;
	private float maxFlingVelocity = 0.0f;
	private VelocityTracker velocityTracker;
	private View topView;
	private View bottomView;
	private View contentView;
	// 0 = not pulling, 1 = pulling the top, 2 = pulling the bottom
	private int pullState = 0;
	/**
	 * Caps how far the content can be translated in either direction; the constructor replaces the
	 * 200f default with 200dp converted to pixels.
	 */
	private float maxPullDistance = 200f;
	/**
	 * A pull must pass this fraction of maxPullDistance to arm a refresh; every ACTION_DOWN resets
	 * it to 1/3, or to 1/2 if a toast is showing.
	 */
	private float triggerRatio = 0.33333334f;
	private State state = State.IDLE;
	private RefreshListener refreshListener;
	private ValueAnimator animator;
	private Context context;
	// 10: the toast has been shown long enough, 11: reset the header to idle
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			// On toast timeout, the content slides back over 350 ms with both header and footer
			// following (direction 2), but only if the toast is still the current state; otherwise
			// only the text is cleared.
			case 10:
				if (state == State.SHOW_TOAST){ 
					animateTo(0, false, 350, 2);
				}
				else{
					if (topView != null)
						((FreshTopView)topView).setToastText("");
				}
				break;
			// Sent by cancelPending and by a pull that starts during a toast, so the header drops
			// the toast at once.
			case 11:
				setHeaderState(":TOP", State.IDLE);
				if (topView != null)
					((FreshTopView)topView).setToastText("");
				state = State.IDLE;
				break;
			default:
				break;
			}
		};
	};

	public CmPullToFreshView(Context context) {
		this(context, null);
	}

	public CmPullToFreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
		maxPullDistance = ScreenUtil.dpToPx(200);
		// onDetachedFromWindow recycles the tracker and sets it to null, so onAttachedToWindow
		// obtains it again.
		velocityTracker = VelocityTracker.obtain();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed by tag: the header sits entirely above the top edge and the footer
		// entirely below the bottom edge, so they only come into view when translated along with
		// the content. Only the first untagged child becomes contentView; later untagged children
		// are laid out full size but are not moved by pulling.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (":TOP".equalsIgnoreCase((String) child.getTag())) {
				topView = child;
				child.layout(0, -child.getMeasuredHeight(), r - l, 0);
			} else if (":BOTTOM".equalsIgnoreCase((String) child.getTag())) {
				bottomView = child;
				child.layout(0, b - t, r - l, b - t + child.getMeasuredHeight());
			} else {
				if (contentView == null) {
					contentView = child;
					// Turns off the content's own edge effect while this view supplies the pull
					// movement.
					contentView.setOverScrollMode(OVER_SCROLL_NEVER);
				}
				child.layout(0, 0, r - l, b - t);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event is recorded here, including those that go on to a child, so settle can read
		// the fling velocity afterwards.
		if (velocityTracker != null)
			velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastTouchTime = System.currentTimeMillis();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Bounces the content after a fling reaches an edge. The target offset is velocity / 3.5 *
	 * maxPullDistance / maxFlingVelocity, and animate=true makes the end listener return the
	 * content to zero over 200 ms. For example, a fling at the full negative maximum velocity
	 * gives -maxPullDistance / 3.5, about -57dp with the 200dp cap. Returns 0 while refreshing or
	 * when no bounce starts, otherwise 200 at the bottom edge and 300 at the top edge.
	 */
	public int settle() {

		if (state == State.FRESHING_TOP || state == State.FRESHING_BOTTOM)
			return 0;

		if (!canScrollDown() ) {
			animateTo((int) (getVy() / 3.5f * maxPullDistance / maxFlingVelocity), true, 200, 1);
			return 200;
		}

		if (!canScrollUp() ) {
			animateTo((int) (getVy() / 3.5f * maxPullDistance / maxFlingVelocity), true, 200, -1);
			return 300;
		}

		return 0;
	}

	/**
	 * Reads the tracked Y velocity in pixels per second, capped at maxFlingVelocity, then clears
	 * the tracker; returns 0 once the tracker has been recycled.
	 */
	private float getVy() {
		lastTouchTime = System.currentTimeMillis() - lastTouchTime;
		lastTouchTime = lastTouchTime / 10;

		float vy = 0;
		if (velocityTracker != null) {
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			vy = velocityTracker.getYVelocity();
			velocityTracker.clear();
		}
		return vy;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureSize(widthMeasureSpec);
		int height = measureSize(heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/**
	 * AT_MOST and EXACTLY both take the offered size, while UNSPECIFIED yields 0.
	 */
	private int measureSize(int spec) {
		int mode = MeasureSpec.getMode(spec);
		int size = MeasureSpec.getSize(spec);
		if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
		} else {
			size = 0;
		}
		return size;
	}

	/**
	 * onLayout and the header helpers match on the ":TOP" tag.
	 */
	public void addHeader(View header) {
		header.setTag(":TOP");
		addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When handleTouch claims the event, the parent is told not to intercept and this view
		// intercepts. The child then stops receiving the gesture, and later events arrive through
		// onTouchEvent, which calls handleTouch again.
		boolean used = handleTouch(ev); 
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(used);
		return (used) ? used : super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (velocityTracker != null) {
			velocityTracker.clear();
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return handleTouch(event) ? true : super.onTouchEvent(event);
	}

	private boolean handleTouch(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// downRawY anchors the touch-slop checks for the whole gesture.
			downRawY = ev.getRawY();
			if (state == State.SHOW_TOAST) {
				triggerRatio = 0.5f;
			} else {
				triggerRatio = 0.33333334f;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// After a pointer change, the first move only rebases lastRawY, so the delta does not
			// jump.
			if (firstMove) {
				lastRawY = ev.getRawY();
				firstMove = false;
			}

			// A top pull continues once it has started, or it starts when the content is at its
			// top and the finger is more than touchSlop below the down point.
			if (isPullingTop() || (!canScrollUp() && isDraggingDown(ev))) {
				cancelPending();
				if (state == State.SHOW_TOAST) {
					handler.sendEmptyMessage(11);
				}
				// Half the finger delta is added to the current translation, capped at
				// maxPullDistance; from rest, a 60px move gives nextY 30. With the 1/3 ratio, the
				// refresh arms once nextY passes a third of maxPullDistance, which takes two
				// thirds of maxPullDistance in finger travel.
				float nextY = Math.min((ev.getRawY() - lastRawY) * 0.5f + contentView.getTranslationY(), maxPullDistance);
				// A push back above the start point is consumed without moving the views.
				if (nextY < 0)
					return true;
				contentView.setTranslationY(nextY);
				lastRawY = ev.getRawY();
				// setStatNeedFresh only acts from IDLE and clearNeedFresh only from a NEED_FRESH
				// state, so these calls do not disturb a running refresh or toast.
				if (topView != null && Math.abs(nextY) > maxPullDistance * triggerRatio) {
					setStatNeedFresh(State.NEED_FRESH_TOP);
				} else {
					clearNeedFresh();
				}
				// Progress is pull distance over trigger distance, so 1.0 means the pull is
				// exactly at the trigger point.
				if (state != State.FRESHING_TOP)
					setHeaderProgress(":TOP", Math.abs(nextY) / (maxPullDistance * triggerRatio));

				if (topView != null)
					topView.setTranslationY(nextY);
				setPullingTop();
				return true;
			} else if (isPullingBottom() || (!canScrollDown() && isDraggingUp(ev))) {
				cancelPending();
				// Mirrors the top case, using negative offsets clamped at -maxPullDistance.
				float nextY = Math.max((ev.getRawY() - lastRawY) * 0.5f + contentView.getTranslationY(), -maxPullDistance);
				if (nextY > 0)
					return true;
				contentView.setTranslationY(nextY);
				lastRawY = ev.getRawY();
				if (bottomView != null && Math.abs(nextY) > maxPullDistance * triggerRatio) {
					setStatNeedFresh(State.NEED_FRESH_BOTTOM);
				} else {
					clearNeedFresh();
				}
				if (state != State.FRESHING_BOTTOM)
					setHeaderProgress(":BOTTOM", Math.abs(nextY) / (maxPullDistance * triggerRatio));
				if (bottomView != null)
					bottomView.setTranslationY(nextY);
				setPullingBottom();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Releasing an armed or running refresh parks the content at the header or footer
			// height so it stays visible; otherwise the content springs back to 0 with both views
			// following. Direction -1 means top and 1 means bottom.
			if (isPullingBottom() || isPullingTop()) {
				if (state == State.NEED_FRESH_BOTTOM || state == State.FRESHING_BOTTOM) {
					if (bottomView != null)
						animateTo(-bottomView.getHeight(), false, 100, 1);
				} else if (state == State.NEED_FRESH_TOP || state == State.FRESHING_TOP) {
					if (topView != null)
						animateTo(topView.getHeight(), false, 100, -1);
				} else
					animateTo(0, false, 200, 2);
			}
			firstMove = false;
			clearPulling();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastRawY = ev.getRawY();
			firstMove = true;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			lastRawY = ev.getRawY();
			firstMove = true;
			break;

		}
		// Each event that is not consumed updates lastRawY, so the next move is measured from it.
		lastRawY = ev.getRawY();
		return false;
	}

	private void clearNeedFresh() {
		if (state == State.NEED_FRESH_BOTTOM || state == State.NEED_FRESH_TOP) {
			setHeaderState((state == State.NEED_FRESH_TOP) ? ":TOP" : ":BOTTOM", State.IDLE);
			state = State.IDLE;
		}
	}

	/**
	 * The parameter shadows the field: this.state is the current state and state is the requested
	 * one.
	 */
	private void setStatNeedFresh(State state) {
		if (this.state == State.IDLE) {
			setHeaderState((state == State.NEED_FRESH_TOP) ? ":TOP" : ":BOTTOM", state);
			this.state = state;
		}
	}

	/**
	 * A non-empty message slides the content down 36dp to show the toast and posts message 10 for
	 * 1.5 s later. An empty message just slides the content back to zero, where the animation end
	 * resets the state to IDLE.
	 */
	public void showToast(String msg) {
		cancelPending();
		if (!TextUtils.isEmpty(msg)) {
			if (topView != null)
				((FreshTopView)topView).setToastText(msg);
			animateTo(ScreenUtil.dpToPx(36), false, 100, 2);
			state = State.SHOW_TOAST;
			handler.sendEmptyMessageDelayed(10, 1500);
		} else {
			state = State.SHOW_TOAST;
			animateTo(0, false, 350, 2);
		}

	}

	private void cancelPending() {
		// Listeners are removed before cancel, so the cancelled animation's end callback cannot
		// reset the state or fire the refresh listener.
		if (animator != null) {
			animator.removeAllListeners();
			animator.cancel();
		}
		// A pending toast timeout is replaced by an immediate reset.
		if (handler.hasMessages(10)) {
			handler.removeMessages(10);
			handler.sendEmptyMessage(11);
		}
	}

	/**
	 * height is the target translation of the content in pixels; animate picks an easing and asks
	 * for a return to zero afterwards; direction selects which header views follow. Nothing
	 * happens without a contentView.
	 */
	private void animateTo(final int height, final boolean animate, final long duration, final int direction) {
		if (contentView != null) {
			animator = ValueAnimator.ofFloat(contentView.getTranslationY(), height);
			if (animate)
				animator.setInterpolator(height == 0 ? new DecelerateInterpolator() : new AccelerateDecelerateInterpolator());
			pullDirection = direction;
			offset = contentView.getTranslationY();
			animator.setDuration(duration);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					offset = (Float) animation.getAnimatedValue();
					// The animated value goes through offsetUpdater, whose onExecute applies it;
					// the request passes true only on the last frame.
					offsetUpdater.request(animation.getAnimatedFraction() == 1.0f);
				}
			});
			animator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {

					// Back at rest means the pull or toast is over, so both headers and the state
					// return to IDLE.
					if (contentView.getTranslationY() == 0) {
						setHeaderState(":TOP", State.IDLE);
						setHeaderState(":BOTTOM", State.IDLE);

						if (topView != null)
							((FreshTopView)topView).setToastText("");
						state = State.IDLE;
					}

					if (animate && height != 0) {
						animateTo(0, true, 200, direction);
					}

					// Only an armed pull becomes a refresh here. triggerRefresh sets FRESHING
					// first, so its animation does not call the listener a second time. Direction
					// -1 (top) maps to UP and 1 maps to DOWN.
					if (refreshListener != null && (state == State.NEED_FRESH_BOTTOM || state == State.NEED_FRESH_TOP)) {
						if (refreshListener != null && state == State.NEED_FRESH_TOP) {
							setHeaderState(":TOP", State.FRESHING_TOP);
							setHeaderProgress(":TOP", 1.0f);
						}
						if (refreshListener != null && state == State.NEED_FRESH_BOTTOM) {
							setHeaderState(":BOTTOM", State.FRESHING_BOTTOM);
							setHeaderProgress(":BOTTOM", 1.0f);
						}
						state = state == State.NEED_FRESH_TOP ? State.FRESHING_TOP : State.FRESHING_BOTTOM;
						refreshListener.onRefresh(direction == -1 ? Direction.UP : Direction.DOWN);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			animator.start();
		}

	}

	// Applies the animated offset to the content and to the header/footer views
	private AsyncLoadTask offsetUpdater = new AsyncLoadTask(5) {

		@Override
		protected void onExecute() {
			contentView.setTranslationY(offset);
			// Progress is frozen during a refresh; direction 2 moves both views but reports no
			// progress.
			if (state != State.FRESHING_TOP && state != State.FRESHING_BOTTOM) {
				if (pullDirection == -1) {
					setHeaderProgress(":TOP", Math.abs(offset) / (maxPullDistance * triggerRatio));
				} else if (pullDirection == 1) {
					setHeaderProgress(":BOTTOM", Math.abs(offset) / (maxPullDistance * triggerRatio));

				}
			}

			if (topView != null && (pullDirection == -1 || pullDirection == 2))
				topView.setTranslationY(offset);
			if (bottomView != null && (pullDirection == 1 || pullDirection == 2))
				bottomView.setTranslationY(offset);
		}
	};
	private float offset = 0;
	// -1 = top, 1 = bottom, 2 = both
	private int pullDirection = 0;
	private void clearPulling() {
		pullState = 0;
	}

	private void setPullingTop() {
		pullState = 1;
	}

	private void setPullingBottom() {
		pullState = 2;
	}

	private boolean isPullingTop() {
		return pullState == 1;
	}

	private boolean isPullingBottom() {
		return pullState == 2;
	}

	private boolean isDraggingDown(MotionEvent event) {
		return event.getRawY() - downRawY > touchSlop;
	}

	private boolean isDraggingUp(MotionEvent event) {
		return event.getRawY() - downRawY < -touchSlop;
	}

	float downRawY = 0;
	float lastRawY = 0;
	boolean firstMove = false;

	/**
	 * With no content view both checks report scrollable, so no pull can start before layout
	 * assigns contentView.
	 */
	private boolean canScrollUp() {
		return contentView != null ? contentView.canScrollVertically(-1) : true;
	}

	private boolean canScrollDown() {
		return contentView != null ? contentView.canScrollVertically(1) : true;
	}

	/**
	 * Only headers that implement PullHeader receive state changes; others are moved but not
	 * updated.
	 */
	private void setHeaderState(String tag, State state) {
		if (":TOP".equalsIgnoreCase(tag) && topView != null) {
			if (topView instanceof PullHeader) {
				((PullHeader) topView).setState(state);
			}
		} else if (":BOTTOM".equalsIgnoreCase(tag) && bottomView != null) {
			if (bottomView instanceof PullHeader) {
				((PullHeader) bottomView).setState(state);
			}
		}
	}

	/**
	 * Ignored while refreshing, so the header keeps the full progress it was given.
	 */
	private void setHeaderProgress(String tag, float progress) {
		if (this.state == State.FRESHING_TOP || this.state == State.FRESHING_BOTTOM)
			return;
		if (":TOP".equalsIgnoreCase(tag) && topView != null) {
			if (topView instanceof PullHeader) {
				((PullHeader) topView).setProgress(progress);
			}
		} else if (":BOTTOM".equalsIgnoreCase(tag) && bottomView != null) {
			if (bottomView instanceof PullHeader) {
				((PullHeader) bottomView).setProgress(progress);
			}
		}
	}

	public void setOnFreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * DOWN refreshes the footer and UP the header. The state is set to FRESHING before animating,
	 * and the listener is called at once rather than when the animation ends.
	 */
	public void triggerRefresh(Direction direction) {
		cancelPending();
		switch (direction) {
		case DOWN:
			setHeaderState(":BOTTOM", State.FRESHING_BOTTOM);
			setHeaderProgress(":BOTTOM", 1.0f);
			state = State.FRESHING_BOTTOM;
			if (bottomView != null)
				animateTo(-bottomView.getHeight(), false, 66, 1);
			if (refreshListener != null)
				refreshListener.onRefresh(Direction.DOWN);
			break;
		case UP:
			setHeaderState(":TOP", State.FRESHING_TOP);
			setHeaderProgress(":TOP", 1.0f);
			state = State.FRESHING_TOP;
			if (topView != null)
				animateTo(topView.getHeight(), false, 66, -1);
			if (refreshListener != null)
				refreshListener.onRefresh(Direction.UP);
			break;
		default:
			break;
		}
	}
}
