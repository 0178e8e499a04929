/*
 * Builds the rating dialog: Builder.create inflates the RateLayoutView content, applies an
 * optional button label, sizes the window from the screen width and keeps the content view in a
 * field. The Builder's listener setters and starAnim forward to that content view, so create must
 * run before any of them.
 */
package acr.browser.lightning.rate;

import acr.browser.lightning.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class RateDialog extends Dialog {

	private static final float DIALOG_WIDTH_HEIGHT_PERCENT = 0.7875f;
	private static final float DIALOG_IMAGE_PERCENT = 1 / 9f * 8;
	private static final boolean CAN_CANCEL_OUTSIDE = false;
	private static final int DIALOG_ANIM_DELAY_TIME = 400;

	public RateDialog(Context context) {
		super(context);
	}

	public RateDialog(Context context, int theme) {
		super(context, theme);
	}

	protected RateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public static class Builder {
		RateDialog mDialog;
		private RateLayoutView mContent;

		public RateDialog create(Context context, String rateButtonText) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RateDialog dialog = new RateDialog(context, R.style.market_item_detail_dialog);
			// With this false, touches outside the dialog do not dismiss it.
			dialog.setCanceledOnTouchOutside(CAN_CANCEL_OUTSIDE);
			mDialog = dialog;

			mContent = (RateLayoutView)inflater.inflate(R.layout.market_ratelayout, null);

			TextView textView =  (TextView) mContent.findViewById(R.id.dialog_rate_text);
			// A null or empty label keeps the text set in the layout.
			if (rateButtonText!=null&& !rateButtonText.equals("")) {
				textView.setText(rateButtonText);
			}

			// Width is 8/9 of the screen and height 0.7875 of that width; a 1080-pixel-wide screen
			// gives 960 by 756.
			int dialogW = (int)(ScreenUtils.getScreenWidth(context)*DIALOG_IMAGE_PERCENT);
			int dialogH =(int) (dialogW*DIALOG_WIDTH_HEIGHT_PERCENT);
			
			
			mDialog.setContentView(mContent,new ViewGroup.LayoutParams(
					dialogW,dialogH));
			return dialog;
		}

		public void setLaterOnClickListener(View.OnClickListener listener) {
			mContent.setLaterOnClickListener(listener);
		}

		public void setRateOnClickListener(View.OnClickListener listener) {
			mContent.setRateOnClickListener(listener);
		}

		public void starAnim(){
			// A Handler made this way binds to the calling thread's Looper, so this must be called
			// from a thread that has one. The delayed content starAnim reads the person image's
			// size, which is zero until layout has run.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mContent.starAnim();
				}
			}, 1000L);
			
		}

	}

}
