/*
 * Turns one ONews record into a feed item. The accessors read the wrapped news and fall back to an
 * empty string or false when it is absent. The flag helpers pick the pinned, hot or new badge, and
 * the view helpers style titles, the source margin and image boxes for subclasses that build the
 * rows. reportClick marks the item clicked once, and setSelf stores the row view so isViewOnScreen
 * can later judge whether enough of it is visible.
 */
package com.cmcm.newssdk.ui.item;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.ad.NewsItem;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsDisplay;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.util.ElapsedTimeFormatter;
import com.cmcm.newssdk.util.TimeStringUtils;
import com.cmcm.newssdk.util.ScreenUtil;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseNewsItem extends NewsItem {

    private boolean isTranslate = false;

    /**
     * Reference big-image size: 194/348 is about 0.5574713, the ratio written out in
     * updateImgLayout.
     */
    private static final int BIG_IMG_W = 348;
    private static final int BIG_IMG_H = 194;

    /**
     * These title colours stay 0 until refreshColor fills them; the constructor calls it, and
     * subclasses call it again at the start of getView.
     */
    protected int mSecondTitleColorGray = 0;
    protected int mFirstTitleNewColor = 0;
    protected int mFirstTitleReadColor = 0;
    /**
     * The report flags are changed only through the setters below; nothing in this class sets them
     * on its own.
     */
    protected boolean mIsReportShown = false;
    protected boolean mIsReportClicked = false;

    public BaseNewsItem(ONews news, ONewsScenario scenario) {
        super(news, scenario);
        refreshColor();
    }

    /**
     * Reads all three colours from the NewsSdk app context on each call, so an app context must be
     * available before any item is constructed.
     */
    protected void refreshColor() {
        mSecondTitleColorGray = NewsSdk.INSTANCE.getAppContext().getResources()
                .getColor(R.color.onews_sdk_font_big_gray);
        mFirstTitleNewColor = NewsSdk.INSTANCE.getAppContext().getResources()
                .getColor(R.color.onews_sdk_font_title_black);
        mFirstTitleReadColor = NewsSdk.INSTANCE.getAppContext().getResources()
                .getColor(R.color.onews_sdk_font_title_light_black);
    }

    @Override
    public String source() {
        return oNews() != null ? oNews().source() : "";
    }

    /**
     * Skips the formatter and returns an empty string when there is no news or its pubtime is
     * empty; otherwise returns the elapsed time since pubtime in display form.
     */
    protected String pubtime() {
        String pubtime = "";
        if (oNews() != null) {
            pubtime = oNews().pubtime();
        }
        if (TextUtils.isEmpty(pubtime)) {
            return "";
        } else {
            return ElapsedTimeFormatter.toDisplayTime(TimeStringUtils.relativeTime(pubtime, System.currentTimeMillis()));
        }
    }

    @Override
    public String title() {
        return oNews() != null ? oNews().title() : "";
    }

    @Override
    public String id() {
        return oNews() != null ? oNews().contentid() : "";
    }


    @Override
    public boolean isStick() {
        // stickttl is compared with the current time in seconds, so the item is pinned only while
        // now <= stickttl. For example, stickttl 1000 gives true at 999 s and false at 1001 s.
        if (oNews() != null && oNews().stick() == 1) {
            long t = System.currentTimeMillis() / 1000; // to second
            if (t <= oNews().stickttl()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void isStick(boolean isStick) {
        // This only clears the pin: passing true does nothing, and passing false sets stick to 0,
        // so isStick returns false from then on.
        if (!isStick) {
            if (oNews() != null) {
                oNews().stick(0);
            }
        }
    }

    @Override
    public boolean isAlbum() {
        // Unlike the other accessors this has no null guard, so oNews() must be non-null here.
        return ONewsDisplay.getSupportedDisplay(256).equals(
                oNews().display());
    }

    protected void showTitle(TextView textView) {
        if (textView != null) {
            // Both branches use a normal typeface; only the CN build adds 1dp of extra line
            // spacing.
            if (NewsSdk.INSTANCE.isCNVersion()) {
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setLineSpacing(ScreenUtil.dpToPx(1), 1.0f);
            } else {
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setLineSpacing(0.0f, 1.0f);
            }
        }
    }

    @Override
    public String image() {
        if (oNews() == null) {
            return "";
        }
        // The images field holds a JSON array string, and its first element becomes the URL. An
        // empty field, an empty array or unparsable JSON all yield an empty string; parse errors
        // are printed first.
        String imgJson = oNews().images();
        if (TextUtils.isEmpty(imgJson)) {
            return "";
        }

        try {
            JSONArray imgArray = new JSONArray(imgJson);
            if (imgArray.length() > 0) {
                return imgArray.get(0).toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean isHot() {
        return oNews() != null && oNews().flag() == 2;
    }

    @Override
    public boolean isNew() {
        if (oNews() != null) {
            // The New badge needs flag 1 and infocpos at most 10, so a flagged item at position 11
            // shows no badge. Flag 2 means hot, so an item is never both hot and new.
            return (oNews().flag() == 1) && infocpos <= 10;
        }
        return false;
    }

    @Override
    public void isNew(boolean isNew) {
        if (oNews() != null && !isNew) {
            // Only a flag of 1 is cleared, so a hot flag of 2 survives; passing true changes
            // nothing.
            if (oNews().flag() == 1) {
                oNews().flag(0);
            }
        }
    }

    @Override
    public boolean isAd() {
        return false;
    }

    protected void label(TextView label, TextView source) {
        // Badges are chosen in priority order: pinned, then hot, then new. A shown badge gives the
        // source a 6dp left margin, and with no badge the label is hidden and the margin is 0. A
        // null label skips everything, including the source margin.
        if (label != null) {
            if (this.isStick()) {
                label.setVisibility(View.VISIBLE);
                label.setText(R.string.onews_sdk_item_label_top);
                layoutSource(source, true);
            } else if (this.isHot()) {
                label.setVisibility(View.VISIBLE);
                label.setText(R.string.onews_sdk_item_label_hot);
                layoutSource(source, true);
            } else if (this.isNew()) {
                label.setVisibility(View.VISIBLE);
                label.setText(R.string.onews_sdk_item_label_new);
                layoutSource(source, true);
            } else {
                layoutSource(source, false);
                label.setVisibility(View.GONE);
            }
        }
    }

    protected void publishTime(TextView pubTime) {
        if (pubTime != null) {
            String proTime = oNews() != null ? oNews().pubtime() : "";
            // Unlike pubtime(), this passes the raw value to the formatter even when it is empty.
            pubTime.setText(ElapsedTimeFormatter.toDisplayTime(TimeStringUtils.relativeTime(proTime, System.currentTimeMillis())));
        }
    }

    protected void layoutSource(TextView source, boolean hasLabel) {
        ScreenUtil.setMargins(source, (hasLabel ? ScreenUtil.dpToPx(6) : 0), -3, -3, -3);
    }

    protected void updateImgLayout(RelativeLayout img_layout, boolean hasImages) {
        if (img_layout != null) {

            int w = ViewGroup.LayoutParams.WRAP_CONTENT;
            int h = ViewGroup.LayoutParams.WRAP_CONTENT;
            // With images, the box spans the screen width minus 6dp on each side, and its height
            // is that width times 194/348, truncated. For example, a width of 1000px gives a
            // height of 557. Without images, both sides stay WRAP_CONTENT.
            if (hasImages) {
                w = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(6) * 2;
                h = (int) (w * 0.5574713f);
            }

            ScreenUtil.setSize(img_layout, w, h);
        }
    }

    // compare two items
    public static boolean isSame(BaseNewsItem itmTarget, BaseNewsItem itmObj) {

        // Items match when both are non-null and share the content id and the scenario string.
        // id() returns an empty string when there is no news, so two items without news in the
        // same scenario also match.
        return itmTarget != null && itmObj != null &&
                itmTarget.id().equals(itmObj.id()) &&
                itmTarget.scenario().getStringValue()
                        .equals(itmObj.scenario().getStringValue());
    }

    // compare a news and item
    public static boolean isSame(ONews news, ONewsScenario scenario, BaseNewsItem itmObj) {

        // There are no null checks here: news, scenario and itmObj must all be non-null, and so
        // must news.contentid().
        return news.contentid().equals(itmObj.id()) &&
                scenario.getStringValue().equals(itmObj.scenario().getStringValue());
    }

    // compare a content id and scenario with an item
    public static boolean isSame(BaseNewsItem itmTarget, ONewsScenario scenario, String contentId) {

        // itmTarget and scenario must be non-null; a null contentId simply yields false.
        return itmTarget.id().equals(contentId) &&
                scenario.getStringValue().equals(itmTarget.scenario().getStringValue());
    }

    // event report
    public int infocclick = 3;

    @Override
    public void reportClick() {
        // Only the first call marks the item clicked, sets infocclick to 1 and sends the news
        // action. Every call, including repeats, sends list action 2.
        if (!isClick) {
            isClick = true;
            infocclick(1);
            infocnewsaction(true);
        }
        infoclistaction(2);
    }

    public void infocclick(int info) {
        infocclick = info;
    }

    @Override
    public void infocnewsaction(boolean inCVMode) {
    }

    private void infoclistaction(int actionid) {
    }

    private int parserByte(String byteStr) {
        if (TextUtils.isEmpty(byteStr)) {
            return 0;
        }

        String[] nums = byteStr.split("x");
        if (nums == null || nums.length == 0) {
            return 0;
        }

        return Integer.parseInt(nums[nums.length - 1]);
    }

    public boolean isTranslate() {
        return isTranslate;
    }

    public void isTranslate(boolean isTranslate) {
        this.isTranslate = isTranslate;
    }

    public boolean isReportShown() {
        return mIsReportShown;
    }

    public void setIsReportShown(boolean isReportShown) {
        mIsReportShown = isReportShown;
    }

    public boolean isReportClicked() {
        return mIsReportClicked;
    }

    public void setIsReportClicked(boolean isReportClicked) {
        mIsReportClicked = isReportClicked;
    }

    public void updateView(View view) {

    }

    /**
     * The row view registered through setSelf; while it is null, isViewOnScreen returns false.
     */
    protected View mSelf;

    /**
     * The view counts as on screen only if it is visible, attached to a parent, has alpha above
     * 0.9, and its visible rectangle covers at least mViewAreaValue of its area. At the default
     * 0.1, a 1000x200 view needs 20000 visible pixels, so a 1000x20 strip passes and a 1000x19
     * strip fails.
     */
    public boolean isViewOnScreen() {
        if (mSelf == null || mSelf.getVisibility() != View.VISIBLE || mSelf.getParent() == null) {
            return false;
        }

        if (!isValidAlpha(mSelf)) {
            return false;
        }

        Rect rect = new Rect();
        if (!mSelf.getGlobalVisibleRect(rect)) {
            return false;
        } else {
            if (rect.width() * rect.height() < (double) (mSelf.getWidth() * mSelf.getHeight()) * mViewAreaValue) {
                return false;
            }
        }
        return true;
    }

    private static final float VIEW_ALPHA_VALUE = 0.9f;

    @SuppressLint("NewApi")
    private boolean isValidAlpha(View self) {
        // getAlpha is unavailable before Honeycomb, so older devices always pass; newer ones need
        // alpha strictly greater than 0.9.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return true;
        }

        if (self.getAlpha() <= VIEW_ALPHA_VALUE) {
            return false;
        }
        return true;
    }

    private static final float VIEW_AREA_VALUE = 0.1f;

    private float mViewAreaValue = VIEW_AREA_VALUE;

    public void setSelf(View self) {
        mSelf = self;
    }

    public View getSelf() {
        return mSelf;
    }
}
