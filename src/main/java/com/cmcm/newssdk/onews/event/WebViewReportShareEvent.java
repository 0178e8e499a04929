/*
 * Event carrying an integer share type, default 0, posted by EventPoster.postReportShare for
 * listeners to read through getShareType.
 */
package com.cmcm.newssdk.onews.event;

public class WebViewReportShareEvent extends BaseEvent {
	private int shareType = 0;

	public WebViewReportShareEvent(int shareType) {
		this.shareType = shareType;
	}

	/**
	 * @return the shareType
	 */
	public int getShareType() {
		return shareType;
	}

	@Override
	public String toString() {
		return String.format("EventWebViewReportShare %s -> %s",
				super.toString(), shareType);
	}
}
