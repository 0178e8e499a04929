/*
 * Shows a dialog where the user picks one of four news font sizes and previews each choice before
 * it is saved. Builder.create() inflates the layout, finds its views and attaches a click listener
 * to each size row. Each tap stores a size code in the Builder's fontSize field, redraws the radio
 * icons and posts the change at once. The code is written to settings only when the dialog is
 * dismissed, and the back key first reloads the saved code, so leaving with back drops the
 * preview.
 */
package com.cmcm.newssdk.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.style.ActivityStyleHelper;
import com.cmcm.newssdk.onews.event.EventPoster;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.cmcm.newssdk.util.SDKConfigManager;

public class FontChooseDialog extends Dialog {

	public FontChooseDialog(Context context, int style) {
		super(context, style);
	}

	public static class Builder {
		private Context context;
		private ImageView smallIcon;
		private ImageView normalIcon;
		private ImageView largeIcon;
		private ImageView xLargeIcon;
		private TextView smallText;
		private TextView normalText;
		private TextView largeText;
		private TextView xLargeText;
		private TextView titleText;
		private FrameLayout dialogBg;
		private LinearLayout smallLayout;
		private LinearLayout normalLayout;
		private LinearLayout largeLayout;
		private LinearLayout xLargeLayout;
		private Button doneButton;
		/**
		 * Size code shared by every listener in create(): 1 small, 2 normal, 3 large, 4 extra
		 * large, matching the four rows. The initial 2 is replaced in create() by the saved
		 * setting before the dialog is shown.
		 */
		private int fontSize = 2;

		/**
		 * Persists whatever fontSize holds when the dialog closes, so the stored setting changes
		 * only on dismissal while row taps act only as a live preview.
		 */
		private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				SDKConfigManager.getInstance(context).setNewsSelectFont(fontSize);
			}
		};

		public Builder(Context context) {
			this.context = context;
		}

		@SuppressLint("Override")
		public FontChooseDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final FontChooseDialog dialog = new FontChooseDialog(context, R.style.Sdk_Dialog);
			View layout = inflater.inflate(R.layout.onews__dialog_font_choose, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			dialogBg = (FrameLayout) layout.findViewById(R.id.font_dialog_bg);
			smallLayout = (LinearLayout) layout.findViewById(R.id.ll_small);
			normalLayout = (LinearLayout) layout.findViewById(R.id.ll_normal);
			largeLayout = (LinearLayout) layout.findViewById(R.id.ll_large);
			xLargeLayout = (LinearLayout) layout.findViewById(R.id.ll_x_large);

			smallIcon = (ImageView) layout.findViewById(R.id.iv_small);
			normalIcon = (ImageView) layout.findViewById(R.id.iv_normal);
			largeIcon = (ImageView) layout.findViewById(R.id.iv_large);
			xLargeIcon = (ImageView) layout.findViewById(R.id.iv_x_large);

			smallText = (TextView) layout.findViewById(R.id.tv_small);
			normalText = (TextView) layout.findViewById(R.id.tv_normal);
			largeText = (TextView) layout.findViewById(R.id.tv_large);
			xLargeText = (TextView) layout.findViewById(R.id.tv_x_large);
			titleText = (TextView) layout.findViewById(R.id.title);
			doneButton = (Button) layout.findViewById(R.id.btn_done);

			// Must follow the lookups above, because it dereferences those view fields.
			updateTextColors();

			// Every row listener repeats the same steps with its own code: redraw the radio icons,
			// notify the host's detail listener, then post a font event, so the open page restyles
			// before anything is saved.
			smallLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fontSize = 1;
					updateFontIcons(context, fontSize);
					notifyFontSizeChanged(fontSize);
					EventPoster.postSetFontStyle(fontSize);
				}
			});

			normalLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fontSize = 2;
					updateFontIcons(context, fontSize);
					notifyFontSizeChanged(fontSize);
					EventPoster.postSetFontStyle(fontSize);
				}
			});

			largeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fontSize = 3;
					updateFontIcons(context, fontSize);
					notifyFontSizeChanged(fontSize);
					EventPoster.postSetFontStyle(fontSize);
				}
			});

			xLargeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fontSize = 4;
					updateFontIcons(context, fontSize);
					notifyFontSizeChanged(fontSize);
					EventPoster.postSetFontStyle(fontSize);
				}
			});

			// Marks the saved choice; for example, a saved 3 checks only the large row. A value
			// outside 1 to 4 matches no case and leaves the icons as inflated.
			fontSize = SDKConfigManager.getInstance(
					context).getNewsSelectFont();

			switch (fontSize) {
			case 1:
				updateFontIcons(context, 1);
				break;
			case 2:
				updateFontIcons(context, 2);
				break;
			case 3:
				updateFontIcons(context, 3);
				break;
			case 4:
				updateFontIcons(context, 4);
				break;
			default:
				break;
			}

			doneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});

			// On release of the back key the preview is undone: fontSize is reloaded from settings
			// and reposted, and the dismiss listener then writes back that same saved value.
			dialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						Logger.debug("dialog---->come on!");
						fontSize = SDKConfigManager.getInstance(context).getNewsSelectFont();
						EventPoster.postSetFontStyle(fontSize);
					}
					// Returning false lets the dialog still handle the key itself, so back keeps
					// closing it after the reset above.
					return false;
				}
			});

			dialog.setOnDismissListener(dismissListener);

			dialog.setContentView(layout);
			return dialog;
		}


		/**
		 * Colours come from ActivityStyleHelper, so the dialog follows whatever style is currently
		 * active.
		 */
		private void updateTextColors() {
			dialogBg.setBackgroundColor(ActivityStyleHelper.getColor(R.color.onews_sdk_font_dialog_bg));
			titleText.setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_background_normal_black));
			smallText.setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_background_normal_black));
			normalText.setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_background_normal_black));
			largeText.setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_background_normal_black));
			xLargeText.setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_background_normal_black));
			doneButton.setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_switch_done));
		}

		/**
		 * For codes 1 to 4, exactly one icon ends up checked and the other three unchecked; any
		 * other code changes nothing.
		 */
		private void updateFontIcons(Context context, int fontStyle) {
			int resChecked = R.drawable.onews_sdk_radio_checked;
			int resUnchecked = R.drawable.onews_sdk_radio_unchecked;
			switch (fontStyle) {
			case 1:
				smallIcon.setImageResource(resChecked);
				normalIcon.setImageResource(resUnchecked);
				largeIcon.setImageResource(resUnchecked);
				xLargeIcon.setImageResource(resUnchecked);
				break;
			case 2:
				smallIcon.setImageResource(resUnchecked);
				normalIcon.setImageResource(resChecked);
				largeIcon.setImageResource(resUnchecked);
				xLargeIcon.setImageResource(resUnchecked);
				break;
			case 3:
				smallIcon.setImageResource(resUnchecked);
				normalIcon.setImageResource(resUnchecked);
				largeIcon.setImageResource(resChecked);
				xLargeIcon.setImageResource(resUnchecked);
				break;
			case 4:
				smallIcon.setImageResource(resUnchecked);
				normalIcon.setImageResource(resUnchecked);
				largeIcon.setImageResource(resUnchecked);
				xLargeIcon.setImageResource(resChecked);
				break;
			default:
				break;
			}
		}

		/**
		 * The detail listener is optional; with none registered the size change reaches others
		 * only through the posted event.
		 */
		private void notifyFontSizeChanged(int fontStyle) {
			if (NewsUISdk.INSTANCE.getDetailActionListener() != null) {
				NewsUISdk.INSTANCE.getDetailActionListener().onFontSizeChanged(fontStyle);
			}
		}

	}

}
