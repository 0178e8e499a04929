/*
 * Hands out reusable WebViewPool slots from a list capped at maxPoolSize. Each slot carries an
 * isUsed flag and its poolIndex, and all list changes happen under mLock. getWebViewPool marks the
 * first free slot used, then appends a fresh free slot while the list is below the cap, so the
 * list normally keeps one spare slot at its tail. removeWebViewPool deletes a slot and renumbers
 * the ones after it.
 */
package com.cmcm.newssdk.manager;

import android.os.Build;
import android.webkit.WebView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.cmcm.newssdk.util.template.WebViewPool;

import java.util.ArrayList;
import java.util.List;

public class WebViewPoolManager {

    private static WebViewPoolManager instances;

    private List<WebViewPool> mPool;

    private Object mLock = new Object();
    private int maxPoolSize = 15;

    public static WebViewPoolManager getInstance() {
        if (instances == null) {
            synchronized (WebViewPoolManager.class) {
                if (instances == null) {
                    instances = new WebViewPoolManager();
                }
            }
        }
        return instances;
    }

    private WebViewPoolManager() {

        // setWebContentsDebuggingEnabled exists only from API 19, hence the version check.
        if (android.os.Build.VERSION.SDK_INT > 18) {
            if (Logger.DEBUG) {
                WebView.setWebContentsDebuggingEnabled(true);
            } else {
                WebView.setWebContentsDebuggingEnabled(false);
            }
        }
        mPool = new ArrayList<>();
        if (getMaxPoolSize() <= 0) {
            if (android.os.Build.VERSION.SDK_INT < 18) {
                setMaxPoolSize(15);
            } else {
                setMaxPoolSize(20);
            }
        }
        if (NewsSdk.INSTANCE.isMeiZu()) {
            setMaxPoolSize(10);
        }

        // Pre-creates the first spare slot: with an empty list nothing is handed out, and slot 0
        // is appended.
        getWebViewPool();
    }


    /**
     * Returns null when no slot is free or the list already exceeds the cap, so callers must
     * handle null. Example: with slots [0 used, 1 free] and a cap of 15, slot 1 is marked used and
     * returned, and a free slot 2 is appended.
     */
    public WebViewPool getWebViewPool() {
        Logger.debug("WebViewPoolManager", " getWebViewPool enter ");
        WebViewPool instance = null;
        synchronized (mLock) {
            if (maxPoolSize < mPool.size()) {
                Logger.debug("WebViewPoolManager", " getWebViewPool is null, idx = , mPool.size() = " + mPool.size() + " maxPoolSize = " + maxPoolSize);
                return null;
            }
            int idx = 0;
            for (; idx < mPool.size(); idx++) {
                if (!mPool.get(idx).isUsed) break;
            }
            if (idx <= mPool.size() - 1) {
                instance = mPool.get(idx);
                instance.isUsed = true;
                instance.poolIndex = idx;
            }

            if (maxPoolSize > mPool.size()) {
                WebViewPool pool = new WebViewPool();
                pool.poolIndex = mPool.size();
                pool.isUsed = false;
                mPool.add(pool);
            }
        }

        return instance;
    }

    public boolean removeWebViewPool(int idx) {
        synchronized (mLock) {
            if (idx >= mPool.size()) return false;
            WebViewPool pool = mPool.remove(idx);
            if (pool == null) return false;
            // Shifts the later slots' poolIndex down so each again matches its list position.
            for (int i = idx; i < mPool.size(); i++) {
                mPool.get(i).poolIndex = i;
            }
            if ((maxPoolSize >= mPool.size()) && (mPool.size() > 0) && (mPool.get(mPool.size() - 1).isUsed)) {
                // Runs while mLock is held; Java monitors are reentrant, so the nested
                // synchronized block does not deadlock.
                getWebViewPool();
            }
        }
        return true;
    }

    public int getPoolCount() {
        return mPool.size();
    }

    public boolean isPoolFull() {
        // Reports full when the list is over the cap, when it is empty, or when the tail slot,
        // normally the spare, is in use.
        return maxPoolSize < mPool.size() || mPool.size() <= 0 || mPool.get(mPool.size() - 1).isUsed;
    }

    public int getIndex() {
        // Index of the tail slot, or -1 when the list is empty.
        return mPool.size() - 1;
    }

    public int getMaxPoolSize() {
        Logger.debug("WebViewPoolManager", " WebViewPoolManager, maxPoolSize = " + maxPoolSize);
        return maxPoolSize;
    }

    public void setMaxPoolSize(int poolSize) {
        maxPoolSize = poolSize;
    }
}
