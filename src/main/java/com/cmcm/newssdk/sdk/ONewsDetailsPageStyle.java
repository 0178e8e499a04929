package com.cmcm.newssdk.sdk;

/**
 * How the host styles the article screens' action bar and related-news transitions
 * (NewsUISdk.setONewsDetailsPageStyle); 0 keeps the SDK's own look. Hosts set the fields they change.
 */
public class ONewsDetailsPageStyle {
    /**
     * Subclasses set these. 0 means the SDK's own resource, colour or animation.
     */
    protected int titleBackgroundRes = 0;
    protected int titleBackgroundColor = 0;
    protected int titleShareDrawableRes = 0;
    protected int titleBackDrawableRes = 0;
    protected int titleFontSizeDrawableRes = 0;
    protected int openRelatedNewsAnim = 0;
    protected int closeRelatedNewsAnim = 0;

    public int getTitleBackgroundRes() {
        return titleBackgroundRes;
    }

    public int getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public int getTitleShareDrawableRes() {
        return titleShareDrawableRes;
    }

    public int getTitleBackDrawableRes() {
        return titleBackDrawableRes;
    }

    public int getTitleFontSizeDrawableRes() {
        return titleFontSizeDrawableRes;
    }

    public int getOpenRelatedNewsAnim() {
        return openRelatedNewsAnim;
    }

    public int getCloseRelatedNewsAnim() {
        return closeRelatedNewsAnim;
    }

    /** Whether the host set its own action bar background, which the SDK's theme colours then leave in place. */
    public static boolean hasTitleBackground(ONewsDetailsPageStyle style) {
        // A null style is false. A resource id counts only when positive, while any non-zero
        // colour counts, so a colour of 0 (transparent black) reads as unset.
        return style != null && (style.titleBackgroundRes > 0 || style.titleBackgroundColor != 0);
    }
}
