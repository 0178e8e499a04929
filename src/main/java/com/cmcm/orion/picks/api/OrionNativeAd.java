/*
 * Wraps a single native ad slot. load() starts a request on a background task through a lazily
 * created loader. The loader's callback takes the first ad from the result and reports success or
 * an error code to the listener on the UI thread. registerViewForInteraction then makes this
 * object the click listener of a view and all its descendants, and starts an impression tracker
 * whose callback records a "view" event at most once per instance. Clicks pass through an optional
 * delegate and then to ClickHandler with the collected extras. Each instance serves one load, and
 * accessors return empty, zero or null defaults while no ad is held.
 */
package com.cmcm.orion.picks.api;

import android.view.View;
import android.view.ViewGroup;

import com.cmcm.orion.adsdk.OrionSdk;
import com.cmcm.orion.picks.core.AdResult;
import com.cmcm.orion.picks.core.AsyncLoadTask;
import com.cmcm.orion.picks.core.data.AdCacheUtils;
import com.cmcm.orion.picks.core.data.MpaModule;
import com.cmcm.orion.picks.core.data.NativeAdInfo;
import com.cmcm.orion.picks.click.ClickHandler;
import com.cmcm.orion.utils.Logger;
import com.cmcm.orion.utils.ThreadUtils;
import com.cmcm.orion.utils.TaskRunner;
import com.cmcm.orion.utils.internal.ImpressionTracker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrionNativeAd implements View.OnClickListener {
	protected String posid;
	protected NativeAdInfo currentAd; // 当前的广告
	private AsyncLoadTask adLoader;
	/**
	 * Guards removal of the first ad from the response list in popAd.
	 */
	protected Object lock = new Object();
	private OrionNativeListener listener;
	public static final String TAG = "OrionNativeAd";
	/**
	 * Set by both load and setRawAd; once true, a later load reports code 120 instead of
	 * requesting.
	 */
	private boolean adRequested = false;

	public interface OrionNativeListener {
		void onAdLoaded(OrionNativeAd ad);

		void onFailed(int errCode);
	}

	public void setListener(OrionNativeListener listener) {
		this.listener = listener;
	}

	public interface OrionImpressionListener {
		void onAdImpression();

		void onAdClick();
	}

	OrionImpressionListener impressionListener;

	public void setImpressionListener(OrionImpressionListener listener) {
		this.impressionListener = listener;
	}

	public interface OrionClickDelegateListener {
		boolean handleClick();
	}

	private OrionClickDelegateListener clickDelegateListener;

	public void setClickDelegateListener(
			OrionClickDelegateListener listener) {
		this.clickDelegateListener = listener;
	}

	public OrionNativeAd(String posid) {
		this.posid = posid;
	}

	/**
	 * Creates the loader on first call, so the count is kept on the same instance that requestAd
	 * later starts.
	 */
	public void setRequestAdNum(int num) {
		this.getAdLoader().setRequestNum(num);
	}

	public void setRequestMode(int model) {
		this.getAdLoader().setRequestMode(model);
	}

	/**
	 * Supplies an ad without a network request and marks the instance as requested, so a following
	 * load gives code 120.
	 */
	public void setRawAd(NativeAdInfo ad) {
		adRequested = true;
		currentAd = ad;
	}

	public void load() {
		Logger.debug(TAG, "native ad to load");
		// The request runs through TaskRunner off the calling thread; the flag below is set on
		// both branches.
		if (!adRequested) {
			TaskRunner.execute(new Runnable() {
				@Override
				public void run() {
					requestAd();
				}
			});
		} else {
			Logger.debug(TAG, "please new OrionNativeAd(posid) every time");
			notifyResult(120);
		}
		adRequested = true;
	}


	private ImpressionTracker viewTracker;

	/**
	 * Pausing and resuming only have an effect once registerViewForInteraction has created the
	 * tracker.
	 */
	public void onPause() {
		if (viewTracker != null) {
			viewTracker.stop("pause");
		}
	}

	public void onResume() {
		if (viewTracker != null) {
			viewTracker.start();
		}
	}

	protected final void requestAd() {
		AsyncLoadTask loader = getAdLoader();
		loader.start();
	}

	/**
	 * The callback keeps only the first ad of the response; a null or empty list leaves currentAd
	 * null and reports code 114, so the listener gets onFailed(114).
	 */
	private AsyncLoadTask getAdLoader() {
		if (adLoader == null) {
			adLoader = new AsyncLoadTask(posid);
			adLoader.setCallback(new AsyncLoadTask.Callback() {
				@Override
				public void onAdLoaded(AdResult response) {
					Logger.debug(TAG, "native ad loaded");
					currentAd = popAd(response.getAd());
					int code = currentAd == null ? 114 : 0;
					notifyResult(code);
				}

				@Override
				public void onFailed(AdResult response) {
					Logger.debug(TAG, "native ad load failed :" + response.getErrorCode());
					notifyResult(response.getErrorCode());
				}
			});
		}
		return adLoader;
	}

	/**
	 * Success is recorded here, before the listener runs; the listener branch is chosen by
	 * currentAd when the UI runnable executes, so onFailed is reached only while currentAd is
	 * null.
	 */
	protected final void notifyResult(final int code) {
		Logger.debug(TAG, "native ad callback:" + (currentAd == null ? "code:" + code : currentAd.getTitle()));
		if (currentAd != null) {
			AdResult.record(posid, currentAd);
		}
		if (this.listener != null) {
			ThreadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (currentAd != null) {
						listener.onAdLoaded(OrionNativeAd.this);
					} else {
						listener.onFailed(code);
					}
				}
			});
		}
	}

	/**
	 * Holds the registered root and every descendant that received this click listener; emptied by
	 * unregisterView.
	 */
	private Set<View> registeredViews = new HashSet<View>();
	private View registeredView;
	private ImpressionListener impressionCallback;
	/**
	 * Filled by the two-argument register and passed to both the view record and ClickHandler;
	 * entries are only added, so they accumulate across registrations.
	 */
	HashMap<String, String> extras = new HashMap<String, String>();

	/**
	 * Any earlier registration is dropped first, so views from a previous call no longer forward
	 * clicks.
	 */
	public void registerViewForInteraction(View view) {
		unregisterView();
		collectViews(registeredViews, view);
		if (view == null) {
			throw new IllegalArgumentException("registerViewForInteraction: must provide a view");
		}
		registerClickListeners(registeredViews);
		registeredView = view;
		impressionCallback = new ImpressionListener() {
			@Override
			public void onLoggingImpression() {
				// onAdImpression fires on every tracker report, while the record below is guarded
				// by impressionLogged and survives re-registration.
				if (OrionNativeAd.this.impressionListener != null) {
					OrionNativeAd.this.impressionListener.onAdImpression();
				}
				if (currentAd != null && !impressionLogged) {
					impressionLogged = true;
					AdResult.record("view", currentAd, posid,
							"", extras);
				}
			}
		};
		// The final flag is true only when the current ad's res type is 56.
		viewTracker = new ImpressionTracker(OrionSdk.getContext(),
				registeredView, impressionCallback,
				currentAd != null && currentAd.getResType() == 56);
		viewTracker.start();
	}

	public void registerViewForInteraction(View mContainer,
			Map<String, String> embedExtras) {
		if (embedExtras != null && !embedExtras.isEmpty()) {
			extras.putAll(embedExtras);
		}
		this.registerViewForInteraction(mContainer);
	}

	/**
	 * Returns early when there are no views.
	 */
	private void registerClickListeners(final Set<View> views) {
		if (views == null || views.size() <= 0) {
			return;
		}
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}

	/**
	 * Depth-first walk that adds the root as well as every nested child, e.g. a layout with a
	 * title and a button yields three views.
	 */
	private void collectViews(Set<View> views, View from) {
		views.add(from);
		if (from instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) from;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				collectViews(views, child);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// With no delegate every click is handled; a delegate that returns false suppresses it.
		boolean clickable = clickDelegateListener == null ? true
				: clickDelegateListener.handleClick();
		if (clickable) {
			handleClick();
		}
	}

	public interface DialogListener {
		void onHandleDialogPositive();
	}

	/**
	 * Public, so callers can trigger a click directly and skip the delegate; onAdClick is reached
	 * through the DialogListener that ClickHandler calls after recording the click.
	 */
	public void handleClick() {
		ClickHandler.handle(OrionSdk.getContext(), posid, currentAd, "",
				extras, new DialogListener() {
					@Override
					public void onHandleDialogPositive() {
						if (OrionNativeAd.this.impressionListener != null) {
							OrionNativeAd.this.impressionListener.onAdClick();
						}
					}
				});
	}

	/**
	 * Stops the tracker and detaches click listeners, but keeps viewTracker, so a later onResume
	 * restarts it.
	 */
	public void unregisterView() {
		if (viewTracker != null) {
			viewTracker.stop("unregisterView");
		}
		for (View array : registeredViews) {
			array.setOnClickListener(null);
		}
		registeredViews.clear();
		impressionCallback = null;
	}

	public void destroy() {
		Logger.debug(TAG, "native ad destroy");
		unregisterView();
		registeredViews.clear();
	}

	/**
	 * Removes the first element from the response's own list under lock; a null or empty list
	 * gives null.
	 */
	protected final NativeAdInfo popAd(List<NativeAdInfo> list) {
		NativeAdInfo ad = null;
		synchronized (lock) {
			if (list != null && list.size() > 0) {
				ad = list.remove(0);
			}
		}
		return ad;
	}
	boolean impressionLogged = false;

	/**
	 * True only when the current ad's mt type is 8.
	 */
	public boolean isDownloadTypeAds() {
		return currentAd != null && currentAd.getMtType() == 8;
	}

	public String getTitle() {
		return currentAd == null ? "" : currentAd.getTitle();
	}

	public String getAdBody() {
		return currentAd == null ? "" : currentAd.getBody();
	}

	public String getIconUrl() {
		return currentAd == null ? "" : currentAd.getIconUrl();
	}

	public String getCoverImageUrl() {
		return currentAd == null ? "" : currentAd.getCoverUrl();
	}

	public String getButtonTxt() {
		return currentAd == null ? "" : currentAd.getButtonText();
	}

	public String getThirdImpUrl() {
		return currentAd == null ? "" : currentAd.getThirdImpUrl();
	}

	public List<String> getExtPics() {
		return currentAd == null ? null : currentAd.getExtPics();
	}

	public String getExtPick(){
		return currentAd == null ? "" :currentAd.getExtPick();
	}

	public int getPriority() {
		return currentAd == null ? 0 : currentAd.getPriority();
	}

	/**
	 * Returns the icon URL, the same value as getIconUrl.
	 */
	public String getPicUrl() {
		return currentAd == null ? "" : currentAd.getIconUrl();
	}

	public String getPkg() {
		return currentAd == null ? "" : currentAd.getPackageName();
	}

	public String getPkgUrl() {
		return currentAd == null ? "" : currentAd.getPackageUrl();
	}

	public String getDes() {
		return currentAd == null ? "" : currentAd.getDescription();
	}

	public String getDownloadNum() {
		return currentAd == null ? "" : currentAd.getDownloadNum();
	}

	public String getpkg_size() {
		return currentAd == null ? "" : currentAd.getPackageSize();
	}

	public int getResType() {
		return currentAd == null ? 0 : currentAd.getResType();
	}

	public double getRating() {
		return currentAd == null ? 0.0 : currentAd.getRating();
	}

	public int getMtType() {
		return currentAd == null ? 0 : currentAd.getMtType();
	}



	public int getAppShowType() {
		return currentAd == null ? 0 : currentAd.getAppShowType();
	}

	public String getSource() {
		return currentAd == null ? "" : currentAd.getSource();
	}


	/**
	 * Fresh while the ad's age is below the expiry for its own posid, e.g. created 1000 ms ago
	 * with an expiry of 3600000 ms gives true; no ad gives false.
	 */
	public boolean isAvailAble() {
		if (currentAd != null) {
			long expiryTime = AdCacheUtils.getExpiryTime(currentAd.getPosid());
			if (System.currentTimeMillis() - currentAd.getCreateTime() < expiryTime) {
				return true;
			}
		}
		return false;
	}

	/*
	 * 返回广告的拓展信息
	 */
	public String getExtension() {
		return currentAd == null ? "" : currentAd.getExtension();
	}

	public MpaModule getMpaModule() { return currentAd == null ? null : currentAd.getMpaModule(); }

	public NativeAdInfo getRawAd() {
		return currentAd;
	}

	public String getDeepLink() {
		return currentAd == null ? null :currentAd.getDeepLink();
	}

	public String getHtml() {
		return currentAd == null ? null : currentAd.getHtml();
	}

	public String getClickTrackingUrl() {
		return currentAd == null ? null : currentAd.getClickTrackingUrl();
	}

	public long getCreateTime() {
		return currentAd == null ? 0 : currentAd.getCreateTime();
	}

	/**
	 * Reads the posid stored on the ad, not the one given to the constructor, and is null when no
	 * ad is held.
	 */
	public String getPosid() {
		return currentAd == null ? null : currentAd.getPosid();
	}

	public boolean isShowed() {
		return currentAd == null ? false : currentAd.isShowed();
	}

	public String getMpa() {
		return currentAd == null ? null : currentAd.getMpa();
	}

	public int getAppId() {
		return currentAd == null ? 0 : currentAd.getAppId();
	}

	public interface ImpressionListener {
		void onLoggingImpression();
	}
}
