/*
 * Declares three menu callbacks with no arguments: font, night mode and going back.
 */
package com.cmcm.newssdk.interfaces;

/**
 * @description:
 * 菜单回调
 */
public interface PopupMenuListener {
    void onMenuFontClick();
    void onMenuNightClick();
    void onMenuGoBack();
}
