/*
 * Binds a native ad into a row with its title, body text and up to three pictures, reusing a
 * recycled row through the ThreeIconVH in its tag. Clicks are counted via
 * NewsSmallAd.reportAdClicks, hooked in the constructor, and every bind registers the row with the
 * ad.
 */
package com.cmcm.newssdk.ui.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.ad.IONewsAd;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;

import java.util.ArrayList;
import java.util.List;

/** An ad row with three pictures under its title. */
public class NewsThreeAd extends BaseThreeIcon {
    private final IONewsAd mINativeAd;

    public NewsThreeAd(ONews news, ONewsScenario scenario, IONewsAd iNativeAd) {
        super(news, scenario);
        mINativeAd = iNativeAd;
        NewsSmallAd.reportAdClicks(this, iNativeAd);
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, boolean isVisible) {
        // holder is instance state rather than a local, so it ends up pointing at the last row
        // this item bound.
        if (convertView == null || checkViewHolder(convertView, ThreeIconVH.class)) {
            holder = new ThreeIconVH();
            convertView = inflater.inflate(R.layout.onews__item_three_ad, null);
            holder.container = (NewsItemRootLayout) convertView.findViewById(R.id.item_container);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.source = (TextView) convertView.findViewById(R.id.item_source);
            holder.left = (AsyncImageView) convertView.findViewById(R.id.item_three_left);
            holder.center = (AsyncImageView) convertView.findViewById(R.id.item_three_center);
            holder.right = (AsyncImageView) convertView.findViewById(R.id.item_three_right);
            holder.item_ad_icon = (ImageView) convertView.findViewById(R.id.item_ad_icon);
            convertView.setTag(holder);
        } else {
            holder = (ThreeIconVH) convertView.getTag();
        }
        holder.title.setText(mINativeAd.getAdTitle());
        holder.source.setText(mINativeAd.getAdBody());
        // A null picture list counts as empty, so the loop below runs zero times and
        // updateImgLayout gets 0 and false.
        List<String> pics = mINativeAd.getExtPics() == null ? new ArrayList<String>() : mINativeAd.getExtPics();
        AsyncImageView[] images = {holder.left, holder.center, holder.right};
        // Fills at most three slots in order: with five pictures only the first three are used;
        // with one, only the left image gets a URL.
        for (int i = 0; i < images.length && i < pics.size(); i++) {
            images[i].setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
            images[i].setImageUrl(pics.get(i));
        }
        updateImgLayout(holder.left, holder.center, holder.right, pics.size(), !pics.isEmpty());
        // Registration runs on every bind, recycled view or not, so the ad is tied to the view now
        // on screen.
        mINativeAd.registerViewForInteraction(convertView);
        return convertView;
    }

    @Override
    public boolean isShowContainer() {
        return false;
    }
}
