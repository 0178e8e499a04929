/*
 * An ImageView that shows its default resource, or nothing, until the Volley ImageLoader of
 * ImageCacheManager delivers the bitmap for its current url. setImageUrl cancels the earlier
 * request, and an answer is applied only while its url still matches, so a reused list row does
 * not show a stale image.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/** An ImageView that shows its default image, then the network image once Volley has it. */
public class AsyncImageView extends ImageView {
    private int defaultImageResId = 0;
    private String url;
    private ImageLoader.ImageContainer container;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultImageResId(int resId) {
        defaultImageResId = resId;
        // A new default replaces the image only while no bitmap has arrived, so a loaded picture
        // is kept.
        if (container == null || container.getBitmap() == null) {
            showDefault();
        }
    }

    private void showDefault() {
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        } else {
            setImageDrawable(null);
        }
    }

    public void setImageUrl(String url) {
        // The same url with a live request is left alone, so rebinding a row does not reload or
        // flicker.
        if (TextUtils.equals(this.url, url) && container != null) {
            return;
        }
        if (container != null) {
            // The earlier request is cancelled before the url changes, so its answer cannot land
            // on this view.
            container.cancelRequest();
            container = null;
        }
        this.url = url;
        showDefault();
        ImageCacheManager manager = ImageCacheManager.getInstance();
        // An empty url, or no ImageCacheManager yet, leaves the default showing.
        if (TextUtils.isEmpty(url) || manager == null) {
            return;
        }
        container = manager.getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley also calls this at once with a null bitmap when the image is not cached;
                // that call is skipped, keeping the default until the real answer comes.
                if (response.getBitmap() != null && TextUtils.equals(response.getRequestUrl(), AsyncImageView.this.url)) {
                    setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the default is shown again.
                showDefault();
            }
        });
    }

    public void loadImage(String url) {
        setImageUrl(url);
    }
}
