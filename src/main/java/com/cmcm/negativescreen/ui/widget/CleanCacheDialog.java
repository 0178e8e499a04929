/*
 * Builds a confirmation dialog entirely in code: Builder keeps the context and an optional
 * listener, and create() lays out a message above a row with cancel and confirm buttons. The
 * constructor is private, so dialogs come only from create(). Both buttons dismiss the dialog, and
 * confirm first calls the listener if one is set.
 */
package com.cmcm.negativescreen.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.negativescreen.ui.interfaces.CleanDataListener;

import web.browser.fast4g.R;

/** Asks before the cache is cleaned: confirm cleans it, cancel keeps it. */
public class CleanCacheDialog extends Dialog {

    private CleanCacheDialog(Context context) {
        super(context);
        // Must come before setContentView, which create() calls after the constructor has run.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private CleanDataListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * May be left unset or null, in which case confirm only dismisses.
         */
        public Builder setOnConfirmListener(CleanDataListener listener) {
            this.listener = listener;
            return this;
        }

        public CleanCacheDialog create() {
            // Final so the click handlers can dismiss it.
            final CleanCacheDialog dialog = new CleanCacheDialog(context);
            // This is 16 dp in pixels, so at density 2.0 it gives 32.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            TextView message = new TextView(context);
            message.setText(R.string.clean_cache_message);
            root.addView(message);
            LinearLayout buttons = new LinearLayout(context);
            Button cancel = new Button(context);
            cancel.setText(R.string.clean_cache_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button confirm = new Button(context);
            confirm.setText(R.string.clean_cache_confirm);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the Builder's field at click time, so a listener set after create() is
                    // still the one called.
                    if (listener != null) {
                        listener.cleanAllApplicationData();
                    }
                    dialog.dismiss();
                }
            });
            buttons.addView(cancel);
            buttons.addView(confirm);
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
