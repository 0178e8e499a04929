/*
 * Renders a large-image native ad. The constructor reports clicks and also posts an ad-click
 * event. getView creates or reuses a NewsBigAdItemVH holder and sizes both image views to the
 * screen width with a 16:9 height cap. When the fragment is visible, it adds an AdChoicesView for
 * ads whose type contains "fb", binds the ad and registers the view. bindView loads the cover
 * either from the network through AsyncImageView or locally through BitmapLoader, whose listener
 * sets the bitmap on the UI thread; style colours are reapplied on every call.
 */
package com.cmcm.newssdk.ui.item;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.ad.IONewsAd;
import com.cmcm.newssdk.ad.IONewsAdClick;
import com.cmcm.newssdk.ad.ViewDetachListener;
import com.cmcm.newssdk.style.ActivityStyleHelper;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.bitmapcache.BitmapLoader;
import com.cmcm.newssdk.onews.event.EventPoster;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.cmcm.newssdk.util.ImageSaveUtil;
import com.cmcm.newssdk.util.ScreenUtil;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

/**
 * 大图广告。 
 */
public class NewsBigAd extends BaseNewsItem {

	/**
	 * Read by bindView and by the image listener, so a late bitmap lands in whichever row the
	 * holder points to when it arrives.
	 */
	private NewsBigAdItemVH mHolder;
	private IONewsAd mINativeAd;
	/**
	 * Created at most once per instance and added to the image container; later getView calls on
	 * the same item do not add another.
	 */
	private AdChoicesView adChoicesView;

	public NewsBigAd(ONews news, ONewsScenario scenario,IONewsAd iNativeAd) {
		super(news, scenario);
		type = TypesConstant.TYPE_BIG_AD;
		this.mINativeAd = iNativeAd;
		// Besides reportClick, each click posts a news-ad event carrying this item's news and
		// scenario.
		mINativeAd.setAdOnClickListener(new IONewsAdClick() {
			@Override
			public void onAdClick() {
				if (Logger.enabled){
					Logger.log(String.format("IAdOnClickListener %s,%s",
							id(), mINativeAd.getAdTitle()));
				}
				reportClick();
				EventPoster.postNewsAdClick(oNews(), scenario() );
			}
		});
	}

	
	@Override
	public View getView(LayoutInflater inflater, View view,
			boolean isFragmentVisible) {
		refreshColor();
		// Reuse depends on checkViewHolder: when it returns false the tag is cast and reused;
		// otherwise a new layout is inflated and tagged.
		if (view != null && !checkViewHolder(view, NewsBigAdItemVH.class)){
			mHolder  = (NewsBigAdItemVH) view.getTag();
		} else {
			mHolder  = new NewsBigAdItemVH();
			view = inflater.inflate(R.layout.onews_native_ad_layout_new, null);
			mHolder.imgContainer = (FrameLayout) view.findViewById(R.id.img_layout);
			mHolder.container = (RelativeLayout) view.findViewById(R.id.item);
			mHolder.item = view.findViewById(R.id.item);
			//图片容器
			mHolder.img = (AsyncImageView) view.findViewById(R.id.item_img);
			mHolder.imgLocal = (ImageView) view.findViewById(R.id.item_local_img);
			// Width is the full screen and the height cap keeps a 16:9 ratio; for example, 1080 px
			// wide gives 1080 * 9 / 16 = 607, since integer division drops the .5.
			int imgWidth = ScreenUtil.getScreenWidth();
			int imgHeight = imgWidth * 9 / 16;
			ViewGroup.LayoutParams lp = mHolder.img.getLayoutParams();
			lp.width = imgWidth;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mHolder.img.setLayoutParams(lp);
			mHolder.img.setMaxWidth(imgWidth);
			mHolder.img.setMaxHeight(imgHeight);
			// Both image views share the same LayoutParams object, so they get identical width and
			// wrap-content height.
			mHolder.imgLocal.setLayoutParams(lp);
			mHolder.imgLocal.setMaxWidth(imgWidth);
			mHolder.imgLocal.setMaxHeight(imgHeight);
			mHolder.item_ad_icon = (ImageView) view.findViewById(R.id.item_ad_icon);
			mHolder.type = (TextView) view.findViewById(R.id.item_type);
			mHolder.title = (TextView) view.findViewById(R.id.item_title);
			mHolder.body = (TextView) view.findViewById(R.id.item_body);
			mHolder.bodyBtn = (TextView) view.findViewById(R.id.item_big_btn);
			view.setTag(mHolder);
		}
		
		// Only ads whose adType contains "fb" get an AdChoicesView, and their getAdObject result
		// is cast to the Facebook NativeAd.
		if (isFragmentVisible){
			if (mINativeAd != null
					&& !mINativeAd.adType().isEmpty()
					&& mINativeAd.adType().contains("fb")) {
				if (adChoicesView == null) {
					adChoicesView = new AdChoicesView(
							NewsSdk.INSTANCE.getAppContext(),
							(NativeAd) mINativeAd.getAdObject(), true);
					mHolder.imgContainer.addView(adChoicesView);
				}
			}
			setVisibility(mHolder.img, View.VISIBLE);
			bindView();
			mINativeAd.registerViewForInteraction(view);
			setVisibility(mHolder.item, View.VISIBLE);
		}else{
			// A hidden fragment gets the icon, image and whole item set GONE, with no binding and
			// no registration.
			setVisibility(mHolder.item_ad_icon, View.GONE);
			setVisibility(mHolder.img, View.GONE);
			setVisibility(mHolder.item, View.GONE);
		}
		
		// Only a non-empty call-to-action replaces the button text; otherwise the layout's text
		// stays.
		if (mINativeAd != null && !TextUtils.isEmpty(mINativeAd.getAdCallToAction())){
			mHolder.bodyBtn.setText(mINativeAd.getAdCallToAction());
		}
		
		// Background and text colours are reapplied from ActivityStyleHelper on every call, so a
		// reused view picks up the current style.
		mHolder.container.setBackgroundDrawable(ActivityStyleHelper.getDrawable(R.drawable.onews__sdk_item_bg));
		view.setBackgroundColor(ActivityStyleHelper.getColor(R.color.onews_sdk_background_normal_white));
		mHolder.title.setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_font_title_black));
		mHolder.body.setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_font_big_gray));
		mHolder.type.setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_font_big_gray));
		
		showTitle(mHolder.title);
		return view;
	}

	private void bindView() {
		if (!TextUtils.isEmpty(mINativeAd.getAdTitle())) {
			mHolder.title.setText(mINativeAd.getAdTitle());
		}
		
		if (TextUtils.isEmpty(mINativeAd.getAdBody()) || TextUtils.isEmpty(mINativeAd.getAdBody().trim())) {
			setVisibility(mHolder.body, View.GONE);
		}else {
			setVisibility(mHolder.body, View.VISIBLE);
			mHolder.body.setText(mINativeAd.getAdBody());
		}
		
		String adCoverImageUrl = mINativeAd.getAdCoverImageUrl();
		Logger.log("bindview image url is" + adCoverImageUrl);
		// A network URL goes to AsyncImageView with a default placeholder; anything else is passed
		// to BitmapLoader, and imgLocal is shown once the listener fires.
		if (ImageSaveUtil.isNetUrl(adCoverImageUrl)) {
			Logger.log("bindview image from net");
			mHolder.img.setVisibility(View.VISIBLE);
			mHolder.imgLocal.setVisibility(View.GONE);
			mHolder.img.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
			mHolder.img.setImageUrl(adCoverImageUrl);
		} else {
			Logger.log("bindview image from local");
			mHolder.img.setVisibility(View.GONE);
			mHolder.imgLocal.setVisibility(View.VISIBLE);
			BitmapLoader.getInstance().loadImage(adCoverImageUrl, mImageLoadListener);
		}
		
	
		// A resource id of 0 or less means no icon, and the icon view is hidden.
		if (mINativeAd.getResourceIconResId() > 0){
			mHolder.item_ad_icon.setImageResource(mINativeAd.getResourceIconResId());
			setVisibility(mHolder.item_ad_icon, View.VISIBLE);
		}else{
			setVisibility(mHolder.item_ad_icon, View.GONE);
		}
	}
	
	@Override
	public boolean isShowContainer(){
		return false;
	}
	
	/**
	 * Posts setImageBitmap to imgLocal's message queue so the bitmap is applied on the UI thread,
	 * whichever thread delivers the result.
	 */
	private BitmapLoader.OnLoadImageListener mImageLoadListener = new BitmapLoader.OnLoadImageListener() {
		@Override
		public void onLoadImageComplete(final Bitmap bm, String imageUrl) {
			mHolder.imgLocal.post(new Runnable() {
				@Override
				public void run() {
					Logger.log("OnLoadImageListener set image finished");
					mHolder.imgLocal.setImageBitmap(bm);
				}
			});
		}
	};
	
	/**
	 * When invoked, unregisters the ad's interaction view if an ad is present, logging it when
	 * logging is on.
	 */
	private ViewDetachListener detached = new ViewDetachListener() {
		@Override
		public void onDetachedFromWindow() {
			if (mINativeAd != null) {
				mINativeAd.unRegisterViewForInteraction();
				if (Logger.enabled){
					Logger.log("unRegisterViewForInteraction");
				}
			}
		}
	};
	
	
	
	public static class NewsBigAdItemVH {
		RelativeLayout container; //大布局 背景会变化
		/**
		 * Found by the same R.id.item as container; getView toggles its visibility with the
		 * fragment state.
		 */
		View item;  //大的view 显示与否
		AsyncImageView img;
		ImageView imgLocal;
		ImageView item_ad_icon;
		TextView type;
		TextView title;
		TextView body;
		TextView bodyBtn;
		/**
		 * The view the AdChoicesView is attached to.
		 */
		FrameLayout imgContainer;
	}

}
