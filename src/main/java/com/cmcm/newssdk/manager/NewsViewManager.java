/*
 * Shows a full-screen overlay window through WindowManager and runs a back stack of detail views
 * inside it. addContainerView must first attach a NewsDetailNativeContainerView, whose inner
 * content group becomes the parent of every view that addView pushes; removeTopView and
 * removeAllView pop them again. Each stacked view is cast to NewsDetailNativeBaseView and driven
 * through create, resume, pause and destroy, so only the top view is resumed and visible.
 */
package com.cmcm.newssdk.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.ad.NativeAdProvider;
import com.cmcm.newssdk.combined.NewsListPageAdAdapter;
import com.cmcm.newssdk.onews.event.EventManager;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.cmcm.newssdk.ui.view.NewsDetailNativeContainerView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsDetailNativeBaseView;

import java.util.Stack;

public class NewsViewManager {
    private Context mContext;

    private WindowManager mWm;

    private static NewsViewManager instance;
    /**
     * Replaced in initWmParams. It keeps its default only when the context was null; mWm then
     * stays null too, and addContainerView does nothing.
     */
    private WindowManager.LayoutParams mWmParams = new WindowManager.LayoutParams();

    private Stack<View> mViewStack = new Stack<>();

    private ViewStateListener mListener;

    /**
     * Inner group that stacked views are added to. A null value means no window is attached, and
     * most methods check for it.
     */
    private ViewGroup container;
    private ViewGroup manager;

    public static NewsViewManager getInstance(Context mContext) {
        if (instance == null) {
            synchronized (NewsViewManager.class) {
                if (instance == null) {
                    instance = new NewsViewManager(mContext);
                }
            }
        }
        return instance;
    }


    private NewsViewManager(Context mContext) {
        this.mContext = mContext;
        initWmParams();
    }

    /**
     * On API 23 and later, the view is attached only if overlay permission is already granted.
     * Otherwise the system permission screen is opened and nothing is attached, so the caller has
     * to call again later.
     */
    public void addContainerView(ViewGroup view) {
        if (view == null || mWm == null) {
            return;
        }

        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(mContext)) {
                    manager = view;
                    // The view must be a NewsDetailNativeContainerView holding
                    // R.id.content_fragment; otherwise the cast throws and the exception is only
                    // printed.
                    container = (ViewGroup) (((NewsDetailNativeContainerView) view).findViewById(R.id.content_fragment));
                    mWm.addView(view, mWmParams);
                    view.setVisibility(View.VISIBLE);

                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    mContext.startActivity(intent);
                }
            } else {
                manager = view;
                container = (ViewGroup) (((NewsDetailNativeContainerView) view).findViewById(R.id.content_fragment));
                mWm.addView(view, mWmParams);
                view.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static teardown: clears event listeners, resets the event and ad singletons and drops this
     * instance. The next getInstance builds a new manager and rereads the window type.
     */
    public static void destroyInstance() {
        EventManager.getInstance().clearListeners();
        EventManager.reset();
        NativeAdProvider.getInstance().desotory();
        NativeAdProvider.destoryInstance();
        NewsListPageAdAdapter.destory();
        instance = null;
    }

    public void removeContainerView() {
        if (mWm != null && container != null) {
            try {
                // Views are popped before the window is removed, so each one gets its pause and
                // destroy callbacks.
                removeAllView();
                mWm.removeView(manager);
                container = null;
                manager = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even when no container was attached, so the listener is told whenever the stack is
        // empty after this call.
        checkViewStackEmpty();
    }

    /**
     * Example: with stack [A], addView(B) pauses and hides A, pushes B to give [A, B], adds B to
     * the container, then creates, shows and resumes it. The old top is paused even when v is
     * null, as long as a container exists.
     */
    public void addView(View v) {
        if (getCount() > 0 && container != null) {
            View view = getTopView();
            NewsDetailNativeBaseView baseView = (NewsDetailNativeBaseView) view;
            baseView.onViewPause();
            view.setVisibility(View.GONE);
        }
        if (v == null || container == null) {
            return;
        }
        mViewStack.push(v);
        container.addView(v);
        NewsDetailNativeBaseView baseView = (NewsDetailNativeBaseView) v;
        baseView.onViewCreate();
        v.setVisibility(View.VISIBLE);
        baseView.onViewResume();
    }

    /**
     * The bottom view is never popped. With [A, B], B is paused, hidden, destroyed and removed,
     * and A is resumed and shown. With only [A], nothing is removed and A just gets onViewResume
     * again.
     */
    public void removeTopView() {
        if (1 < getCount()) {
            View topView = mViewStack.pop();
            NewsDetailNativeBaseView baseView = (NewsDetailNativeBaseView) topView;
            baseView.onViewPause();
            topView.setVisibility(View.GONE);
            baseView.onViewDestroy();
            container.removeView(topView);
        }
        if (getCount() > 0) {
            View topView = getTopView();
            ((NewsDetailNativeBaseView) topView).onViewResume();
            topView.setVisibility(View.VISIBLE);
        }
    }

    public void removeAllView() {
        int count = getCount();
        if(count > 0){
            // Pops every view from the top down and catches each view's exceptions, so one failing
            // view does not stop the loop. With no container, views are still popped but get no
            // callbacks.
            for (int i = count; i > 0; i--) {
                View topView = mViewStack.pop();
                NewsDetailNativeBaseView baseView = (NewsDetailNativeBaseView) topView;
                if (baseView != null && container != null) {
                    try {
                        baseView.onViewPause();
                        container.removeView(baseView);
                        baseView.onViewDestroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public View getTopView() {
        // Returns null on an empty stack instead of letting Stack.peek throw EmptyStackException.
        if (getCount() > 0) {
            return mViewStack.peek();
        }
        return null;

    }

    public int getCount() {
        return mViewStack.size();
    }

    /**
     * The window type is read from NewsUISdk once, when the singleton is built. FLAG_NOT_FOCUSABLE
     * keeps the overlay from taking key focus, so key presses reach it only through onKeyDown.
     */
    private void initWmParams() {
        if (mContext != null) {
            int showType = NewsUISdk.INSTANCE.getDetailViewShowType();
            mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            mWmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, showType,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            mWmParams.windowAnimations = R.style.AnimLeftRight;
        }
    }

    /**
     * Forwards keys to the attached container view. With none attached, a back press tears down
     * SDK state through destroyInstance, and false is returned.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (manager != null) {
            return manager.onKeyDown(keyCode, event);
        } else {
            if (KeyEvent.KEYCODE_BACK == keyCode) destroyInstance();
        }
        return false;
    }

    private void checkViewStackEmpty() {
        if (mViewStack != null && mViewStack.empty()) {
            if (mListener != null) {
                mListener.onViewStackEmpty();
            }
        }
    }

    public void setViewStateChangedListener(ViewStateListener listener) {
        this.mListener = listener;
    }

    public interface ViewStateListener {
        void onViewStackEmpty();
    }

    /**
     * Only the top view is paused or resumed, because addView already paused every view beneath
     * it.
     */
    public void handleLocked() {
        Logger.debug("NewsViewManager", " handleLocked ");
        if (manager == null || container == null || mViewStack == null) return;
        if (getCount() <= 0) return;
        View view = getTopView();
        ((NewsDetailNativeBaseView) view).onViewPause();
    }

    public void handleUnLocked() {
        Logger.debug("NewsViewManager", " handleUnLocked ");
        if (manager == null || container == null || mViewStack == null) return;
        if (getCount() <= 0) return;
        View view = getTopView();
        ((NewsDetailNativeBaseView) view).onViewResume();
    }
}
