/*
 * Binds one news item into a list row with a title, source, label, publish time, optional app
 * label and optional thumbnail. getView reuses or inflates the row through a RightIconVH kept in
 * the view's tag, fills the texts, then shows or hides the picture. updateView later re-applies
 * only the read/unread colours to a row already bound. Subclasses change the look by overriding
 * layout() and defaultImage(), which getView reads on each inflate and bind.
 */
package com.cmcm.newssdk.ui.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.style.ActivityStyleHelper;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;

/** A news row with its thumbnail on the right (display 0x02), or text only (0x01). */
public class NewsRightIcon extends BaseNewsItem {
    /**
     * A thumbnail appears only when this and the caller's isfullImgFlag are both true, so false
     * gives the text-only row.
     */
    private final boolean showImage;

    public NewsRightIcon(ONews news, ONewsScenario scenario, boolean showImage) {
        super(news, scenario);
        this.showImage = showImage;
        type = TypesConstant.TYPE_RIGHTICON;
    }

    /**
     * Read by getView for inflation, with defaultImage() giving the picture placeholder;
     * NewsBigIcon overrides both with its big-picture versions.
     */
    protected int layout() {
        return R.layout.onews__item_righticon;
    }

    protected int defaultImage() {
        return R.drawable.onews_sdk_item_small_default;
    }

    @Override
    public View getView(LayoutInflater inflater, View cView, boolean isfullImgFlag) {
        // Runs first so the colour fields read by setReadColors below hold current values.
        refreshColor();
        RightIconVH holder;
        // A new row is inflated when there is no view to recycle or when checkViewHolder returns
        // true for it; otherwise only the stored holder is rebound.
        if (null == cView || checkViewHolder(cView, RightIconVH.class)) {
            holder = new RightIconVH();
            cView = inflater.inflate(layout(), null);
            holder.container = (NewsItemRootLayout) cView.findViewById(R.id.item_container);
            holder.title = (TextView) cView.findViewById(R.id.item_title);
            holder.source = (TextView) cView.findViewById(R.id.item_source);
            holder.label = (TextView) cView.findViewById(R.id.item_label);
            holder.publishTime = (TextView) cView.findViewById(R.id.item_time);
            holder.appLabel = (TextView) cView.findViewById(R.id.item_app);
            holder.image = (AsyncImageView) cView.findViewById(R.id.item_img);
            holder.imgLayout = (RelativeLayout) cView.findViewById(R.id.img_layout);
            cView.setTag(holder);
        } else {
            holder = (RightIconVH) cView.getTag();
        }
        holder.title.setText(title());
        holder.source.setText(source());
        label(holder.label, holder.source);
        // Fetched again on every bind, so a recycled row takes whatever drawable
        // ActivityStyleHelper gives now.
        holder.container.setBackgroundDrawable(ActivityStyleHelper.getDrawable(R.drawable.onews__sdk_item_bg));
        setReadColors(holder);
        holder.appLabel.setVisibility(isNRDeepLink() ? View.VISIBLE : View.GONE);
        holder.publishTime.setText(pubtime());
        // Example: a NewsBigIcon passes showImage true, but with isfullImgFlag false the picture
        // is hidden and updateImgLayout is told false.
        boolean hasImage = showImage && isfullImgFlag;
        updateImgLayout(holder.imgLayout, hasImage);
        if (hasImage) {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setDefaultImageResId(defaultImage());
            holder.image.setImageUrl(image());
        } else {
            holder.image.setVisibility(View.GONE);
        }
        recordEventTime();
        return cView;
    }

    private void setReadColors(RightIconVH holder) {
        // Read items use mFirstTitleReadColor for title, source and time alike; unread ones use
        // the new-title colour for the title and gray for the other two.
        boolean read = oNews().isRead();
        holder.title.setTextColor(read ? mFirstTitleReadColor : mFirstTitleNewColor);
        holder.source.setTextColor(read ? mFirstTitleReadColor : mSecondTitleColorGray);
        holder.publishTime.setTextColor(read ? mFirstTitleReadColor : mSecondTitleColorGray);
    }

    @Override
    public void updateView(View cView) {
        super.updateView(cView);
        // Only rows bound by this class carry a RightIconVH tag; any other view gets only the
        // superclass update.
        if (cView != null && cView.getTag() instanceof RightIconVH) {
            setReadColors((RightIconVH) cView.getTag());
        }
    }

    public static class RightIconVH {
        NewsItemRootLayout container;
        TextView title;
        TextView source;
        TextView label;
        TextView publishTime;
        TextView appLabel;
        AsyncImageView image;
        RelativeLayout imgLayout;
    }
}
