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
	private static final float VALUE_ANIM_DURING = 600;
	private static final float VALUE_ANIM_COV_TEXT_SHOW_TIME = VALUE_ANIM_DURING *2/3 ;
	private static final float VALUE_ANIM_COV_BACK_SHOW_TIME = VALUE_ANIM_DURING *1/3 ;
	private static final float VALUE_ANIM_START_DURING_TIME = VALUE_ANIM_DURING *1/3;
	private static final int PERSION_ANIM_SUM = 3;
	private static final float PERSION_IMAGE_HEIGHT_PERCENT = 0.3611111f;
	private static final float PERSION_IMAGE_PERCENT = 0.2611111f;
	private static final float COV_TEXT_SIZE_PERCENT = 0.03888889f;
	private static final float COV_BG_IMAGE_PERCENT = 0.6055555f;
	private static final float COV_BG_LAYOUT_PERCENT = 72/360f;
	private static final float STAR_IMAGE_PERCENT = 0.1111111f;
	private static final float START_SCALE_SIZE = 1.5f;

	private static final int FIRST_START_DEGREE = -90;
	private static final int FIRST_END_DEGREE = 20;
	private static final int FIRST_DURING = 250;

	TextView mContentText_tv,mLater_tv,mRate_tv;
	FrameLayout mBg_layout,mContent_layout;
	RelativeLayout mCov_layout;
	ImageView mPersion_iv,mCovBg_iv;
	LinearLayout mStarLayout;
	RotateAnim rotateAnim;
	int mRotateX;
	int mRotateY;
	int mDuring = FIRST_DURING;
	boolean isCirculation;
	int mStartRotateDegress;
	int mEndRotateDegress;
	ValueAnimator valueAnimator;
	int mCovBgWidth;
	int mCovTextWidth;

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
		mPersion_iv = (ImageView) findViewById(R.id.persion_image);
		mCovBg_iv = (ImageView) findViewById(R.id.bg_image);
		mStarLayout = (LinearLayout) findViewById(R.id.star_layout);

		int screenW = ScreenUtils.getScreenWidth(getContext());

		ViewGroup.LayoutParams layoutParams = mPersion_iv.getLayoutParams();
		layoutParams.width = (int) (screenW*PERSION_IMAGE_PERCENT);
		layoutParams.height = (int) (screenW*PERSION_IMAGE_HEIGHT_PERCENT);
		mPersion_iv.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mCov_layout.getLayoutParams();
		layoutParams2.height = (int) (screenW*COV_BG_LAYOUT_PERCENT);
		if (Build.VERSION.SDK_INT >= 17) {
			layoutParams2.setMarginStart((int) (screenW*PERSION_IMAGE_PERCENT));
		}else {
			layoutParams2.setMargins((int) (screenW*PERSION_IMAGE_PERCENT), 0, 0, (int)getResources().getDimension(R.dimen.market_rate_dialog_cov_margin_bottom));
		}
		mCov_layout.setLayoutParams(layoutParams2);

		ViewGroup.LayoutParams layoutParams3 = mCovBg_iv.getLayoutParams();
		layoutParams3.width = (int) (screenW*COV_BG_IMAGE_PERCENT);
		layoutParams3.height = (int) (screenW*COV_BG_LAYOUT_PERCENT);
		mCovBg_iv.setLayoutParams(layoutParams3);

		ViewGroup.LayoutParams layoutParams4 = mContentText_tv.getLayoutParams();
		layoutParams4.width = (int) (screenW*COV_BG_IMAGE_PERCENT);
		mContentText_tv.setLayoutParams(layoutParams4);

		ViewGroup.LayoutParams layoutParams5 = mStarLayout.getLayoutParams();
		layoutParams5.height = (int) (screenW*STAR_IMAGE_PERCENT);
		mStarLayout.setLayoutParams(layoutParams5);

		int textSize = (int) (screenW*COV_TEXT_SIZE_PERCENT);
		mContentText_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mLater_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mRate_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);


		String rateText1 = getResources().getString(R.string.rate_text);
		String rateText2 = getResources().getString(R.string.txt1);
		String rateText3 = getResources().getString(R.string.txt2);


		Spanned spanned = Html.fromHtml(rateText1+"<font color=#df5e49><b>"+rateText2+"</b></font>"+rateText3);
		mContentText_tv.setText(spanned);
	}

	private void rotatePersion(int start,int end ,int during){
		rotateAnim = new RotateAnim(getContext(),mRotateX, mRotateY, start, end);
		rotateAnim.setDuration(during);
		rotateAnim.setInterpolator(new AccelerateInterpolator());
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
				mPersonAnimTime++;
				if (mPersonAnimTime==1) {
					valueAnim();
				}
				if (isCirculation) {
					if (mPersonAnimTime>=PERSION_ANIM_SUM) {
						isCirculation = false;
						rotatePersion(mEndRotateDegress,0, mDuring);
					}else{
						if (mPersonAnimTime%2!=0) {
							mStartRotateDegress = mEndRotateDegress;
							mEndRotateDegress = mEndRotateDegress-40+mPersonAnimTime*SUBTRACT;
						}else {
							mStartRotateDegress = mEndRotateDegress;
							mEndRotateDegress =  mEndRotateDegress+40-(mPersonAnimTime+1)*SUBTRACT;
						}

						rotatePersion(mStartRotateDegress, mEndRotateDegress, mDuring);
					}
				}
				
			}
		});
		mPersion_iv.startAnimation(rotateAnim);

	}

	private void setCovBgWidth(float scale){
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBg_layout.getLayoutParams();
		layoutParams.width = (int) (mCovBgWidth*scale);
		mBg_layout.setLayoutParams(layoutParams);
	}
	private void setCovTextWidth(float scale){
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContent_layout.getLayoutParams();
		layoutParams.width = (int) (mCovTextWidth*scale);
		mContent_layout.setLayoutParams(layoutParams);
	}

	private void setStartSize(float scale){
		mStarLayout.setScaleY(START_SCALE_SIZE-(START_SCALE_SIZE-1)*scale);
		mStarLayout.setScaleX(START_SCALE_SIZE-(START_SCALE_SIZE-1)*scale);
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
						mCovBgWidth = mBg_layout.getWidth();
					}
					setCovBgWidth(currentValue/VALUE_ANIM_COV_BACK_SHOW_TIME);
				}else if (currentValue<=VALUE_ANIM_COV_TEXT_SHOW_TIME) {
					if (mContent_layout.getVisibility()!=View.VISIBLE) {
						mContent_layout.setVisibility(VISIBLE);
						mCovTextWidth = mContent_layout.getWidth();
						setCovBgWidth(1);
					}
					setCovTextWidth((currentValue-VALUE_ANIM_COV_BACK_SHOW_TIME)/(VALUE_ANIM_COV_TEXT_SHOW_TIME-VALUE_ANIM_COV_BACK_SHOW_TIME));

				}else {
					if (mStarLayout.getVisibility()!=View.VISIBLE) {
						mStarLayout.setVisibility(VISIBLE);
						setCovTextWidth(1);
					}
					setStartSize((currentValue-VALUE_ANIM_COV_TEXT_SHOW_TIME)/(VALUE_ANIM_DURING-VALUE_ANIM_COV_TEXT_SHOW_TIME));
				}

			}
		});
		valueAnimator.start();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	public void starAnim(){

		mPersion_iv.setVisibility(VISIBLE);
		mRotateX = mPersion_iv.getWidth();
		mRotateY = mPersion_iv.getHeight();

		mPersonAnimTime = 0;

		mBg_layout.setVisibility(View.INVISIBLE);
		mContent_layout.setVisibility(View.INVISIBLE);
		mPersion_iv.setVisibility(View.INVISIBLE);
		mStarLayout.setVisibility(View.INVISIBLE);

		
		isCirculation = true;
		mStartRotateDegress = FIRST_START_DEGREE;
		mEndRotateDegress =FIRST_END_DEGREE;
		rotatePersion(FIRST_START_DEGREE,FIRST_END_DEGREE, FIRST_DURING);

	}

	public void setLaterOnClickListener(View.OnClickListener listener){
		mLater_tv.setOnClickListener(listener);;
	}
	public void setRateOnClickListener(View.OnClickListener listener){
		mRate_tv.setOnClickListener(listener);;
	}

	private static class RotateAnim extends Animation {

		private Context mContext;
		int mRotateX;
		int mRotateY;
		int mStartDegress;
		int mEndDegress;
		float mScale;
		float mTransY = 1f;
		private Camera mCamera;

		protected void applyTransformation(float interpolatedTime, Transformation t) {

			super.applyTransformation(interpolatedTime, t);
			int centerX = mRotateX;
			int centerY = mRotateY;
			float degress = mStartDegress + (mEndDegress-mStartDegress)*interpolatedTime;

			Camera camera = mCamera;
			final Matrix matrix = t.getMatrix();

			camera.save();
			camera.translate(0, 0, mTransY*interpolatedTime);
			camera.rotateX(degress);
			camera.getMatrix(matrix);
			camera.restore();

			float[] mValues = new float[]{0,0,0,0,0,0,0,0,0};
			matrix.getValues(mValues);         //获取数值
			mValues[6] = mValues[6]/mScale;   //数值修正
			mValues[7] = mValues[7]/mScale;   //数值修正
			matrix.setValues(mValues);        //重新赋值

			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);

		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			mCamera = new Camera();

		}

		public RotateAnim(Context context, int rotateX,int rotateY,int startDegress,int endDegress) {
			this.mContext = context;
			mStartDegress = startDegress;
			mEndDegress = endDegress;
			mRotateX  = rotateX;
			mRotateY  = rotateY;
			mScale = mContext.getResources().getDisplayMetrics().density;  // 获取显示比例
		}

	}

}
