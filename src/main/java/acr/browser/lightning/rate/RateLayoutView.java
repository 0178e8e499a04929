/*
 * Lays out and animates the rating dialog's content. After inflation, initView sizes the person
 * image, cover box, text and star row as fractions of the screen width, and builds the message
 * with a highlighted middle part. starAnim hides the pieces and starts a chain of RotateAnim tilts
 * of the person image. Each end listener counts passes in mPersonAnimTime and computes the next
 * swing from mEndRotateDegrees. On the first pass it starts valueAnim, which reveals the
 * background, then the text, then the stars. Clearing isCirculation ends the chain once the final
 * swing back to zero is queued.
 */
package acr.browser.lightning.rate;

import acr.browser.lightning.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RateLayoutView extends LinearLayout{


	private static final int SUBTRACT = 5;
	/**
	 * valueAnim runs its value over the same 0..600 range as its duration, so the phase bounds
	 * below are elapsed milliseconds: the background grows until 200, the text until 400, and the
	 * stars after that.
	 */
	private static final float VALUE_ANIM_DURING = 600;
	private static final float VALUE_ANIM_COV_TEXT_SHOW_TIME = VALUE_ANIM_DURING *2/3 ;
	private static final float VALUE_ANIM_COV_BACK_SHOW_TIME = VALUE_ANIM_DURING *1/3 ;
	private static final float VALUE_ANIM_START_DURING_TIME = VALUE_ANIM_DURING *1/3;
	private static final int PERSON_ANIM_SUM = 3;
	private static final float PERSON_IMAGE_HEIGHT_PERCENT = 0.3611111f;
	private static final float PERSON_IMAGE_PERCENT = 0.2611111f;
	private static final float COV_TEXT_SIZE_PERCENT = 0.03888889f;
	private static final float COV_BG_IMAGE_PERCENT = 0.6055555f;
	private static final float COV_BG_LAYOUT_PERCENT = 72/360f;
	private static final float STAR_IMAGE_PERCENT = 0.1111111f;
	private static final float STAR_SCALE_SIZE = 1.5f;

	private static final int FIRST_START_DEGREE = -90;
	private static final int FIRST_END_DEGREE = 20;
	private static final int FIRST_DURING = 250;

	TextView mContentText_tv,mLater_tv,mRate_tv;
	FrameLayout mBg_layout,mContent_layout;
	RelativeLayout mCov_layout;
	ImageView mPerson_iv,mCovBg_iv;
	LinearLayout mStarLayout;
	RotateAnim rotateAnim;
	/**
	 * Pivot for every RotateAnim, taken from the person image's width and height, so the tilt
	 * turns about the image's bottom-right corner.
	 */
	int mRotateX;
	int mRotateY;
	int mDuring = FIRST_DURING;
	boolean isCirculation;
	int mStartRotateDegrees;
	int mEndRotateDegrees;
	ValueAnimator valueAnimator;
	int mCovBgWidth;
	int mCovTextWidth;

	/**
	 * Counts finished rotations since starAnim reset it to 0.
	 */
	int mPersonAnimTime;

	public RateLayoutView(Context context) {
		super(context);
	}

	public RateLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RateLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void initView(){
		mContentText_tv = (TextView) findViewById(R.id.text_tv);
		mLater_tv = (TextView) findViewById(R.id.dialog_later_text);
		mRate_tv = (TextView) findViewById(R.id.dialog_rate_text);
		mBg_layout = (FrameLayout) findViewById(R.id.bg_layout);
		mContent_layout = (FrameLayout) findViewById(R.id.text_layout);
		mCov_layout = (RelativeLayout) findViewById(R.id.cov_layout);
		mPerson_iv = (ImageView) findViewById(R.id.persion_image);
		mCovBg_iv = (ImageView) findViewById(R.id.bg_image);
		mStarLayout = (LinearLayout) findViewById(R.id.star_layout);

		// All sizes below scale with screen width. On a 1000-pixel-wide screen the person image is
		// 261 by 361, the cover box is 200 tall, its background and text are 605 wide, the star
		// row is 111 tall and the text is 38 px.
		int screenW = ScreenUtils.getScreenWidth(getContext());

		ViewGroup.LayoutParams personParams = mPerson_iv.getLayoutParams();
		personParams.width = (int) (screenW*PERSON_IMAGE_PERCENT);
		personParams.height = (int) (screenW*PERSON_IMAGE_HEIGHT_PERCENT);
		mPerson_iv.setLayoutParams(personParams);

		RelativeLayout.LayoutParams covLayoutParams = (RelativeLayout.LayoutParams) mCov_layout.getLayoutParams();
		covLayoutParams.height = (int) (screenW*COV_BG_LAYOUT_PERCENT);
		// From API 17 only the start margin is set, so it follows layout direction; older versions
		// set a left margin and a bottom margin from a dimension resource instead.
		if (Build.VERSION.SDK_INT >= 17) {
			covLayoutParams.setMarginStart((int) (screenW*PERSON_IMAGE_PERCENT));
		}else {
			covLayoutParams.setMargins((int) (screenW*PERSON_IMAGE_PERCENT), 0, 0, (int)getResources().getDimension(R.dimen.market_rate_dialog_cov_margin_bottom));
		}
		mCov_layout.setLayoutParams(covLayoutParams);

		ViewGroup.LayoutParams covBgParams = mCovBg_iv.getLayoutParams();
		covBgParams.width = (int) (screenW*COV_BG_IMAGE_PERCENT);
		covBgParams.height = (int) (screenW*COV_BG_LAYOUT_PERCENT);
		mCovBg_iv.setLayoutParams(covBgParams);

		ViewGroup.LayoutParams contentTextParams = mContentText_tv.getLayoutParams();
		contentTextParams.width = (int) (screenW*COV_BG_IMAGE_PERCENT);
		mContentText_tv.setLayoutParams(contentTextParams);

		ViewGroup.LayoutParams starLayoutParams = mStarLayout.getLayoutParams();
		starLayoutParams.height = (int) (screenW*STAR_IMAGE_PERCENT);
		mStarLayout.setLayoutParams(starLayoutParams);

		int textSize = (int) (screenW*COV_TEXT_SIZE_PERCENT);
		mContentText_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mLater_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mRate_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);


		String rateText = getResources().getString(R.string.rate_text);
		String rateHighlight = getResources().getString(R.string.txt1);
		String rateEnd = getResources().getString(R.string.txt2);


		// The three resource strings are joined as HTML without escaping, so any markup characters
		// in them are parsed; only the middle string is bold and colored.
		Spanned spanned = Html.fromHtml(rateText+"<font color=#df5e49><b>"+rateHighlight+"</b></font>"+rateEnd);
		mContentText_tv.setText(spanned);
	}

	private void rotatePerson(int start,int end ,int during){
		rotateAnim = new RotateAnim(getContext(),mRotateX, mRotateY, start, end);
		rotateAnim.setDuration(during);
		rotateAnim.setInterpolator(new AccelerateInterpolator());
		// Keeping the final angle holds the pose between one swing's end and the next swing's
		// start.
		rotateAnim.setFillAfter(true);
		rotateAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// With the FIRST values the chain runs -90 to 20, then 20 to -15 (odd pass:
				// 20-40+1*5), then -15 to 10 (even pass: -15+40-3*5). At the third end the count
				// reaches PERSON_ANIM_SUM and a last swing from 10 to 0 runs with isCirculation
				// cleared, so the fourth end stops.
				mPersonAnimTime++;
				// The reveal starts only once, after the first swing, and overlaps the remaining
				// swings.
				if (mPersonAnimTime==1) {
					valueAnim();
				}
				if (isCirculation) {
					if (mPersonAnimTime>=PERSON_ANIM_SUM) {
						isCirculation = false;
						rotatePerson(mEndRotateDegrees,0, mDuring);
					}else{
						if (mPersonAnimTime%2!=0) {
							mStartRotateDegrees = mEndRotateDegrees;
							mEndRotateDegrees = mEndRotateDegrees-40+mPersonAnimTime*SUBTRACT;
						}else {
							mStartRotateDegrees = mEndRotateDegrees;
							mEndRotateDegrees =  mEndRotateDegrees+40-(mPersonAnimTime+1)*SUBTRACT;
						}

						rotatePerson(mStartRotateDegrees, mEndRotateDegrees, mDuring);
					}
				}
				
			}
		});
		mPerson_iv.startAnimation(rotateAnim);

	}

	private void setCovBgWidth(float scale){
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBg_layout.getLayoutParams();
		// The cast requires mBg_layout to sit in a RelativeLayout; scale 0 gives width 0 and scale
		// 1 gives the width captured when it became visible.
		layoutParams.width = (int) (mCovBgWidth*scale);
		mBg_layout.setLayoutParams(layoutParams);
	}
	private void setCovTextWidth(float scale){
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContent_layout.getLayoutParams();
		layoutParams.width = (int) (mCovTextWidth*scale);
		mContent_layout.setLayoutParams(layoutParams);
	}

	private void setStarSize(float scale){
		// Scale runs from 1.5 at 0 down to 1 at 1; for example 0.5 gives 1.5-0.5*0.5 = 1.25, so
		// the stars shrink into place.
		mStarLayout.setScaleY(STAR_SCALE_SIZE-(STAR_SCALE_SIZE-1)*scale);
		mStarLayout.setScaleX(STAR_SCALE_SIZE-(STAR_SCALE_SIZE-1)*scale);
	}

	private void valueAnim(){
		valueAnimator = ValueAnimator.ofFloat(0,VALUE_ANIM_DURING );
		valueAnimator.setDuration((int)VALUE_ANIM_DURING);

		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float currentValue = (Float) animation.getAnimatedValue();
				if (currentValue<=VALUE_ANIM_COV_BACK_SHOW_TIME) {
					if (mBg_layout.getVisibility()!=View.VISIBLE) {
						mBg_layout.setVisibility(VISIBLE);
						// The width is read before any scaling and becomes the full-size
						// reference; an INVISIBLE view keeps its laid-out width.
						mCovBgWidth = mBg_layout.getWidth();
					}
					// For example, a value of 100 gives half the background width.
					setCovBgWidth(currentValue/VALUE_ANIM_COV_BACK_SHOW_TIME);
				}else if (currentValue<=VALUE_ANIM_COV_TEXT_SHOW_TIME) {
					if (mContent_layout.getVisibility()!=View.VISIBLE) {
						mContent_layout.setVisibility(VISIBLE);
						mCovTextWidth = mContent_layout.getWidth();
						// Forces the background to full width, since frames can skip past the
						// exact boundary value 200.
						setCovBgWidth(1);
					}
					// Maps 200..400 to 0..1; a value of 300 gives half the text width.
					setCovTextWidth((currentValue-VALUE_ANIM_COV_BACK_SHOW_TIME)/(VALUE_ANIM_COV_TEXT_SHOW_TIME-VALUE_ANIM_COV_BACK_SHOW_TIME));

				}else {
					if (mStarLayout.getVisibility()!=View.VISIBLE) {
						mStarLayout.setVisibility(VISIBLE);
						setCovTextWidth(1);
					}
					setStarSize((currentValue-VALUE_ANIM_COV_TEXT_SHOW_TIME)/(VALUE_ANIM_DURING-VALUE_ANIM_COV_TEXT_SHOW_TIME));
				}

			}
		});
		valueAnimator.start();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initView looks up children, which exist only once inflation has finished, so it runs
		// here rather than in the constructors.
		initView();
	}

	public void starAnim(){

		mPerson_iv.setVisibility(VISIBLE);
		// These are 0 until the image has been laid out; they become the pivot for each
		// RotateAnim.
		mRotateX = mPerson_iv.getWidth();
		mRotateY = mPerson_iv.getHeight();

		mPersonAnimTime = 0;

		mBg_layout.setVisibility(View.INVISIBLE);
		mContent_layout.setVisibility(View.INVISIBLE);
		mPerson_iv.setVisibility(View.INVISIBLE);
		mStarLayout.setVisibility(View.INVISIBLE);

		
		isCirculation = true;
		mStartRotateDegrees = FIRST_START_DEGREE;
		mEndRotateDegrees =FIRST_END_DEGREE;
		// The first swing uses FIRST_DURING; later swings use mDuring, which holds the same value.
		rotatePerson(FIRST_START_DEGREE,FIRST_END_DEGREE, FIRST_DURING);

	}

	public void setLaterOnClickListener(View.OnClickListener listener){
		mLater_tv.setOnClickListener(listener);
	}
	public void setRateOnClickListener(View.OnClickListener listener){
		mRate_tv.setOnClickListener(listener);
	}

	/**
	 * Tilts the view about the X axis with a Camera, interpolating from the start to the end
	 * degrees while moving it by up to mTransY along Z.
	 */
	private static class RotateAnim extends Animation {

		private Context mContext;
		int mRotateX;
		int mRotateY;
		int mStartDegrees;
		int mEndDegrees;
		float mScale;
		float mTransY = 1f;
		private Camera mCamera;

		protected void applyTransformation(float interpolatedTime, Transformation t) {

			super.applyTransformation(interpolatedTime, t);
			int centerX = mRotateX;
			int centerY = mRotateY;
			// For -90 to 20 at interpolated time 0.5, this gives -90+110*0.5 = -35 degrees.
			float degrees = mStartDegrees + (mEndDegrees-mStartDegrees)*interpolatedTime;

			Camera camera = mCamera;
			final Matrix matrix = t.getMatrix();

			camera.save();
			camera.translate(0, 0, mTransY*interpolatedTime);
			camera.rotateX(degrees);
			camera.getMatrix(matrix);
			camera.restore();

			float[] mValues = new float[]{0,0,0,0,0,0,0,0,0};
			matrix.getValues(mValues);         //获取数值
			// Dividing the perspective terms by density weakens the foreshortening in proportion
			// to screen density.
			mValues[6] = mValues[6]/mScale;   //数值修正
			mValues[7] = mValues[7]/mScale;   //数值修正
			matrix.setValues(mValues);        //重新赋值

			// The pre- and post-translate move the pivot to (centerX, centerY), so the rotation
			// happens about that point rather than the view's origin.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);

		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// The Camera is created only here, so applyTransformation depends on initialize having
			// run first, which the animation framework does before applying transformations.
			mCamera = new Camera();

		}

		public RotateAnim(Context context, int rotateX,int rotateY,int startDegrees,int endDegrees) {
			this.mContext = context;
			mStartDegrees = startDegrees;
			mEndDegrees = endDegrees;
			mRotateX  = rotateX;
			mRotateY  = rotateY;
			mScale = mContext.getResources().getDisplayMetrics().density;  // 获取显示比例
		}

	}

}
