/*
 * Renders one news record as a list row with a title, source, label, publish time, app tag and up
 * to three thumbnails, reusing a recycled row through a view holder kept in the row's tag. getView
 * inflates or reuses the row, binds the text, picks read or unread colours and fills the image
 * strip only when the caller's flag asks for it. updateView later recolours an already bound row
 * after its read state changes, without rebinding text or images.
 */
package com.cmcm.newssdk.ui.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.style.ActivityStyleHelper;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;
import com.cmcm.newssdk.util.ScreenUtil;

import java.util.List;

public class NewsThreeIcon extends BaseNewsItem {

    private static final int IMG_W = ScreenUtil.dpToPx(105);
    private static final int IMG_H = ScreenUtil.dpToPx(73);
    /**
     * Horizontal space removed before splitting the screen width three ways in updateImgLayout.
     */
    private static final int MARGINW = ScreenUtil.dpToPx(45);
    /**
     * Overwritten on every getView call, so it always refers to the holder of the row bound last.
     */
    private ThreeIconVH holder;

    public NewsThreeIcon(ONews news, ONewsScenario scenario) {
        super(news, scenario);
        // With the counting in TypesConstant this is 7, the seventh pre-increment of the shared
        // counter.
        type = TypesConstant.TYPE_THREEICON;
    }

    @Override
    public View getView(LayoutInflater inflater, View cView, boolean isfullImgFlag) {
        refreshColor();
        // A fresh row is inflated when there is no view to reuse or when checkViewHolder returns
        // true; otherwise the holder stored in the tag is reused, so every child lookup happens
        // only once per inflated row.
        if (null == cView || checkViewHolder(cView, ThreeIconVH.class)) {
            holder = new ThreeIconVH();
            cView = inflater.inflate(R.layout.onews__item_threeicon, null);
            holder.container = (NewsItemRootLayout) cView.findViewById(R.id.item_container);
            holder.title = (TextView) cView.findViewById(R.id.item_title);
            holder.source = (TextView) cView.findViewById(R.id.item_source);
            holder.label = (TextView) cView.findViewById(R.id.item_label);
            holder.left = (AsyncImageView) cView.findViewById(R.id.item_three_left);
            holder.center = (AsyncImageView) cView.findViewById(R.id.item_three_center);
            holder.right = (AsyncImageView) cView.findViewById(R.id.item_three_right);
            holder.publishTime = (TextView) cView.findViewById(R.id.item_time);
            holder.appLabel = (TextView) cView.findViewById(R.id.item_app);
            holder.imagesContainer = cView.findViewById(R.id.item_three);
            // Storing the holder here is what lets a later call with this same view take the reuse
            // branch.
            cView.setTag(holder);
        } else {
            holder = (ThreeIconVH) cView.getTag();
        }
        holder.title.setText(title());
        holder.source.setText(source());
        label(holder.label, holder.source);

        //当手指按下item的时候，需要设置背景色
        holder.container.setBackgroundDrawable(ActivityStyleHelper.getDrawable(R.drawable.onews__sdk_item_bg));
        // Read rows use the read colour on all three texts; unread rows use the new-title colour
        // for the title and grey for source and time.
        if (oNews().isRead()) {
            holder.title.setTextColor(mFirstTitleReadColor);
            holder.source.setTextColor(mFirstTitleReadColor);
            holder.publishTime.setTextColor(mFirstTitleReadColor);
        } else {
            holder.title.setTextColor(mFirstTitleNewColor);
            holder.source.setTextColor(mSecondTitleColorGray);
            holder.publishTime.setTextColor(mSecondTitleColorGray);
        }

        holder.appLabel.setVisibility(isNRDeepLink() ? View.VISIBLE : View.GONE);
        holder.publishTime.setText(pubtime());

        if (isfullImgFlag) {
            holder.imagesContainer.setVisibility(View.VISIBLE);

            // Every slot gets the small placeholder first, because a recycled row can arrive here
            // with any earlier state.
            holder.left.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
            holder.center.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
            holder.right.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);

            List<String> images = oNews().imagesList();
            if (images != null) {
                // Only indexes 0, 1 and 2 are used, so a fourth image onward is ignored. With two
                // images, only left and center receive a URL from this call.
                for (int i = 0; i < images.size(); i++) {
                    if (i == 0) {
                        holder.left.setImageUrl(images.get(0));
                    } else if (i == 1) {
                        holder.center.setImageUrl(images.get(1));
                    } else if (i == 2) {
                        holder.right.setImageUrl(images.get(2));
                    }
                }
            }
        } else {
            // With the flag off, the whole strip is hidden and no image URLs are set.
            holder.imagesContainer.setVisibility(View.GONE);
        }

        recordEventTime();
        return cView;
    }

    private void updateImgLayout(AsyncImageView left, AsyncImageView center, AsyncImageView right, boolean isShifted) {
        // Example: on a 1080px screen where 45dp is 135px, each image gets (1080 - 135) / 3 =
        // 315px. isShifted moves the views up by 3; any null view is skipped.
        int w = (ScreenUtil.getScreenWidth() - MARGINW) / 3;
        int offsetY = isShifted ? -3 : 0;

        if (left != null) {
            ScreenUtil.layoutImage(left, w, offsetY);
        }

        if (center != null) {
            ScreenUtil.layoutImage(center, w, offsetY);
        }

        if (right != null) {
            ScreenUtil.layoutImage(right, w, offsetY);
        }

    }

    @Override
    public void updateView(View cView) {
        // The base update runs first. After it, only rows whose tag is a ThreeIconVH are
        // recoloured, using the same read and unread rules as getView.
        super.updateView(cView);

        if (cView == null)
            return;

        if (cView.getTag() instanceof ThreeIconVH) {
            ThreeIconVH holder = (ThreeIconVH) cView.getTag();
            if (holder == null)
                return;

            if (oNews().isRead()) {
                holder.title.setTextColor(mFirstTitleReadColor);
                holder.source.setTextColor(mFirstTitleReadColor);
                holder.publishTime.setTextColor(mFirstTitleReadColor);
            } else {
                holder.title.setTextColor(mFirstTitleNewColor);
                holder.source.setTextColor(mSecondTitleColorGray);
                holder.publishTime.setTextColor(mSecondTitleColorGray);
            }

        }
    }

    /**
     * Holds the child views found once per inflated row so that rebinding avoids repeated
     * findViewById calls.
     */
    public static class ThreeIconVH {
        NewsItemRootLayout container;
        TextView title;
        TextView source;
        TextView label;
        AsyncImageView left;
        AsyncImageView center;
        AsyncImageView right;
        TextView publishTime;
        TextView appLabel;
        View imagesContainer;
    }
}
