/*
 * Builds one related-news row from an ONews item when constructed. bindViews fills in the title
 * and source. It picks a thumbnail from the item's images JSON by display type and switches the
 * thumbnail and app badge on or off from the flags. updateTextColors sets the title colour by read
 * state, and it stays public so callers can recolour the row later.
 */
package com.cmcm.newssdk.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.style.ActivityStyleHelper;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsDisplay;

import org.json.JSONArray;

public class ONewsSdkRelatedView extends FrameLayout{
	private ONews news = null;
	private TextView titleView;
	private TextView sourceView;
	private boolean showImg;
    private boolean showApp;
	
	public ONewsSdkRelatedView(Context context,ONews news, boolean showImg, boolean showApp) {
		super(context);
		this.news = news;
		this.showImg = showImg;
        this.showApp = showApp;
		bindViews();
	}
	private void bindViews() {
		View inflate = View.inflate(getContext(), R.layout.onews__item_relate_righticon, this);
		AsyncImageView itemImg =(AsyncImageView)inflate.findViewById(R.id.item_img);
		titleView = (TextView) inflate.findViewById(R.id.item_title);
		sourceView = (TextView) inflate.findViewById(R.id.item_source);
		RelativeLayout container = (RelativeLayout)inflate.findViewById(R.id.item_container);
		TextView duringTV = (TextView)inflate.findViewById(R.id.during);
		
		duringTV.setVisibility(View.GONE);
		titleView.setText(news.title());
		sourceView.setText(news.source());

		updateTextColors();

		String imgPath="";
        // Display types 2, 4 and 8 take the first image URL; type 1 and any other type leave the
        // path empty, which hides the thumbnail.
        if (ONewsDisplay.getSupportedDisplay(1).equals(news.display())) {

        }else if (ONewsDisplay.getSupportedDisplay(2).equals(news.display())) {

            imgPath=firstImageUrl(news.images());

        }else if (ONewsDisplay.getSupportedDisplay(4).equals(news.display())) {
        	imgPath=firstImageUrl(news.images());
		} else if (ONewsDisplay.getSupportedDisplay(8).equals(news.display())) {
			imgPath = firstImageUrl(news.images());
		}
		// The showImg flag overrides the display type and forces the row to have no thumbnail.
		if(!showImg)
			imgPath = "";

		if(TextUtils.isEmpty(imgPath)) {
			itemImg.setVisibility(View.GONE);
		}else {
			itemImg.setVisibility(View.VISIBLE);
			itemImg.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
			itemImg.loadImage(imgPath);
		}

        if(showApp){
            inflate.findViewById(R.id.item_app).setVisibility(View.VISIBLE);
        } else {
            inflate.findViewById(R.id.item_app).setVisibility(View.GONE);
        }
	}
	
	/**
	 * Returns the first entry of a JSON array string, e.g. "[\"a.jpg\",\"b.jpg\"]" gives "a.jpg".
	 * Any exception, such as bad JSON, an empty array or a non-string first entry, is printed and
	 * "" is returned.
	 */
	private String firstImageUrl(String imagesJsonStr) {
		String imgPath = "";
		JSONArray jsonimages;
		try {
			jsonimages = new JSONArray(imagesJsonStr);
			imgPath = (String) jsonimages.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imgPath;
	}

	/**
	 * The flag is read only in bindViews, which runs once in the constructor, so changing it later
	 * does not alter the thumbnail already bound.
	 */
	public void setShowImg(boolean showImg) {
		this.showImg = showImg;
	}

	public void updateTextColors() {
        // Titles of read items use the lighter colour so read rows stand out from unread ones.
        if (news.isRead()) {
    		titleView.setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_font_title_light_black));
        } else {
    		titleView.setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_font_title_black));
        }
		sourceView.setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_font_big_gray));

	}
}
