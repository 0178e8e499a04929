/*
 * Shows the error states of the news detail page inside one overlay. The no-network panel switches
 * between a loading spinner and a retry message, and a separate panel reports a bad content id.
 * Each display setter changes the visibility of the whole overlay along with its own panel. The
 * other panel keeps whatever visibility it had. The host supplies the refresh and back click
 * handlers and calls showLoading or showNoNet as a retry starts and ends.
 */
package com.cmcm.newssdk.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;

/**
 * 新闻内容页面各种错误view显示
 */

public class NewsDetailActivityErrView extends RelativeLayout {
    private NewsItemRootLayout refreshButton;
    private NewsItemRootLayout backButton;
    private RelativeLayout noNetRoot;
    private RelativeLayout contentErrLayout;
    private MareriaProgressBar progressBar;
    private LinearLayout loadingLayout;
    private LinearLayout noNetLayout;
    private ImageView noNetImage;
    private TextView noNetText;
    private TextView noNetHintText;
    private TextView noContentText;
    private Context context;
    private ImageView contentErrImage;


    public NewsDetailActivityErrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.onews__detail_page_err_layout, this, true);
        noNetRoot = (RelativeLayout) findViewById(R.id.rl_no_net_root);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        noNetLayout = (LinearLayout) findViewById(R.id.ll_no_net);
        noNetImage = (ImageView) findViewById(R.id.iv_no_net);
        progressBar = (MareriaProgressBar) findViewById(R.id.progress);
        contentErrLayout = (RelativeLayout) findViewById(R.id.rl_contentid_error);
        refreshButton = (NewsItemRootLayout) findViewById(R.id.news_button_refresh);
        backButton = (NewsItemRootLayout) findViewById(R.id.news_button_back);
        noNetText = (TextView) findViewById(R.id.tv_no_net);
        noNetHintText = (TextView) findViewById(R.id.tv_no_net1);
        noContentText = (TextView) findViewById(R.id.tv_no_content);
        contentErrImage = (ImageView) contentErrLayout.findViewById(R.id.content_error_img);
    }

    /**
     * 刷新按钮点击事件
     */
    public void setNewsRefreshBtnListener(OnClickListener listener) {
        // A null listener is ignored, so a handler already set cannot be cleared through these
        // setters.
        if (listener != null) {
            refreshButton.setOnClickListener(listener);
        }
    }

    /**
     * contentId出错时，返回按钮点击事件
     */
    public void setContentIdErrBackBtnListener(OnClickListener listener) {
        if (listener != null) {
            backButton.setOnClickListener(listener);
        }
    }

    /**
     * 无网view显示
     */
    public void setNoNetLayoutDisplay(boolean isDisplay) {
        // Showing the panel also shows the whole overlay, and hiding it hides the whole overlay,
        // even when the content-error panel is still marked visible.
        if (isDisplay) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }

        this.noNetRoot.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }

    /**
     * 错误contentId时，view显示
     */
    public void setContentIdErrLayoutDisplay(boolean isDisplay) {
        if (isDisplay) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
        this.contentErrLayout.setVisibility(isDisplay ? View.VISIBLE : View.GONE);

        // The error image is decoded only when the panel is shown, not in the constructor, and
        // again on each call.
        if (isDisplay) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decodes at half width and half height, a quarter of the pixels; for example, a
                // 400x400 decode becomes 200x200.
                opts.inSampleSize = 2;
                Bitmap detailImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.onews_sdk_content_confirm, opts);
                if (detailImage != null) {
                    this.contentErrImage.setImageBitmap(detailImage);
                    contentErrImage.setVisibility(View.VISIBLE);
                }
            } catch (OutOfMemoryError e) {
                Logger.logStackTrace(e.getStackTrace());
            }
        }
    }

    /**
     * 显示loading样式
     */
    public void showLoading() {
        // Assumes the overlay itself is already visible; only the panel inside it is shown.
        refreshButton.setBackgroundResource(R.drawable.onews_sdk_btn_try_disable);
        noNetRoot.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the retry text's space reserved while the spinner is
        // shown.
        noNetLayout.setVisibility(View.INVISIBLE);
        noNetImage.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.start();
    }

    /**
     * 显示非loading样式
     */
    public void showNoNet() {
        // Does not change noNetRoot, so the panel stays as showLoading left it; the refresh
        // button's enabled-looking background is restored.
        noNetLayout.setVisibility(View.VISIBLE);
        noNetImage.setVisibility(View.VISIBLE);
        progressBar.stop();
        loadingLayout.setVisibility(View.GONE);
        refreshButton.setBackgroundResource(R.color.onews_sdk_font_done_color);
    }

    /**
     * Applies only background and text colours; images and button backgrounds keep their current
     * resources.
     */
    public void applyTheme() {
        // background
        this.setBackgroundColor(context.getResources().getColor(R.color.onews_sdk_background_normal_white));
        //font
        noNetText.setTextColor(context.getResources().getColor(R.color.onews_sdk_font_err_black));
        noNetHintText.setTextColor(context.getResources().getColor(R.color.onews_sdk_font_err_black));
        noContentText.setTextColor(context.getResources().getColor(R.color.onews_sdk_font_err_black));
    }

}
