/*
 * Wraps a full-screen, focusable PopupWindow holding the menu layout; the font and night rows call
 * the listener given to setPopupMenuListener, and a tap elsewhere on the root closes the menu.
 */
package com.cmcm.newssdk.ui.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.interfaces.PopupMenuListener;

/** The article screen's "more" menu: font size and night mode. */
public class PopupMenu {
    private final PopupWindow window;
    private PopupMenuListener listener;

    public PopupMenu(Context context, int screenWidth, int screenHeight, int type) {
        View root = LayoutInflater.from(context).inflate(R.layout.onews_popup_menu_layout, null);
        // Sized to the given screen size, so the root layout catches taps outside the menu items.
        window = new PopupWindow(root, screenWidth, screenHeight, true);
        // A transparent background, so only the layout itself shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        root.findViewById(R.id.popup_menu_font_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on a row does nothing and the menu stays open.
                if (listener != null) {
                    listener.onMenuFontClick();
                }
            }
        });
        root.findViewById(R.id.popup_menu_night_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuNightClick();
                }
            }
        });
        root.findViewById(R.id.popup_root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPopupMenuListener(PopupMenuListener listener) {
        this.listener = listener;
    }

    public void showAt(View anchor) {
        // Placed at 0,0 of the anchor's window; with the full-screen size this covers the screen.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}
