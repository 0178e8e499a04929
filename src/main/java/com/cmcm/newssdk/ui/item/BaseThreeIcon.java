/*
 * Base for rows that show up to three thumbnails side by side. It tags the item with the
 * three-icon type, and its getView returns the recycled view unchanged. It also supplies the
 * sizing and visibility rule for the three image slots and a holder for the row's views.
 */
package com.cmcm.newssdk.ui.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;
import com.cmcm.newssdk.util.ScreenUtil;

public class BaseThreeIcon extends BaseNewsItem {

    protected ThreeIconVH holder;
    /**
     * Only the ratio IMG_H/IMG_W shapes the slots. MARGINW is the total width taken off the screen
     * before it is split into three.
     */
    protected static final int IMG_W = ScreenUtil.dpToPx(105);
    protected static final int IMG_H = ScreenUtil.dpToPx(73);
    protected static final int MARGINW = ScreenUtil.dpToPx(45);

    public BaseThreeIcon(ONews info, ONewsScenario scenario) {
        super(info, scenario);
        type = TypesConstant.TYPE_THREEICON;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, boolean isVisible) {
        return convertView;
    }

    protected void updateImgLayout(AsyncImageView img_left, AsyncImageView img_middle,
                                   AsyncImageView img_right, int size, boolean hasImage) {
        // Each slot gets a third of the remaining width, with its height at the IMG_H/IMG_W ratio,
        // or zero when hasImage is false. For example, if the dp values convert to 315, 219 and
        // 135 px on a 1080px screen, each slot is 315x219.
        int itemW = (ScreenUtil.getScreenWidth() - MARGINW)/3;
        int itemH = hasImage ? (int) (itemW * IMG_H * 1.0f / IMG_W) : 0;
        if (img_left != null) {
            ScreenUtil.setSize(img_left, itemW, itemH);
            // size decides how many slots show, counted from the left: 1 shows left only, 2 adds
            // middle, and 3 or more shows all three.
            if (size>0){
                img_left.setVisibility(View.VISIBLE);
            } else {
                img_left.setVisibility(View.GONE);
            }
        }

        if (img_middle != null) {
            ScreenUtil.setSize(img_middle, itemW, itemH);
            if (size>1){
                img_middle.setVisibility(View.VISIBLE);
            } else {
                img_middle.setVisibility(View.GONE);
            }
        }

        if (img_right != null) {
            ScreenUtil.setSize(img_right, itemW, itemH);
            if (size>2){
                img_right.setVisibility(View.VISIBLE);
            } else {
                img_right.setVisibility(View.GONE);
            }
        }
    }

    public static class ThreeIconVH {
        NewsItemRootLayout container;
        TextView title;
        TextView label;
        TextView source;
        AsyncImageView left;
        AsyncImageView center;
        AsyncImageView right;
        ImageView item_ad_icon;
    }
}
