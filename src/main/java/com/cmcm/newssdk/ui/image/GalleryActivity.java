/*
 * Reads the image URLs from the "paths" string-list extra and the start index from
 * "default_selection". It feeds them to a Gallery through an adapter whose rows load each URL into
 * an AsyncImageView, and it finishes on any item tap.
 */
package com.cmcm.newssdk.ui.image;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;

import java.util.ArrayList;

/** Shows an article's images full screen, one at a time, starting at the tapped one; a tap closes it. */
public class GalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_gallery);
        final ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
        Gallery gallery = (Gallery) findViewById(R.id.gallery);
        // A missing paths extra becomes an empty list, so the gallery shows nothing instead of the
        // adapter reading a null list.
        gallery.setAdapter(new ImageAdapter(this, paths == null ? new ArrayList<String>() : paths));
        // Without the extra, the gallery opens on the first image.
        gallery.setSelection(getIntent().getIntExtra("default_selection", 0));
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                finish();
            }
        });
    }

    private static class ImageAdapter extends BaseAdapter {
        private final Context context;
        private final ArrayList<String> paths;

        ImageAdapter(Context context, ArrayList<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is the id, so ids stay stable only while the list is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused and only gets the new URL, while a new one is inflated
            // from photo_flow_item, whose root has to be an AsyncImageView for the cast that
            // follows.
            View view = convertView != null ? convertView : View.inflate(context, R.layout.photo_flow_item, null);
            ((AsyncImageView) view).setImageUrl(paths.get(position));
            return view;
        }
    }
}
