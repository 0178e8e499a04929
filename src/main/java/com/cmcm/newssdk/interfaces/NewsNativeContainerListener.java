/*
 * Declares one callback with no arguments, onNativeViewBack, for implementers to handle.
 */
package com.cmcm.newssdk.interfaces;

/**
 * @description:
 * 返回键按下的监听器
 */
public interface NewsNativeContainerListener {
    void onNativeViewBack();
}
