/*
 * Event carrying an image URL, its alt text and a lazy flag from EventPoster.postSetImage; all
 * three have getters, but toString prints only the URL and the alt text.
 */
package com.cmcm.newssdk.onews.event;

public class WebViewSetImageEvent extends BaseEvent {
	private String imageUrl;
	private String altText;
	private boolean lazy;

	public WebViewSetImageEvent(String imageUrl, String altText, boolean lazy) {
		this.imageUrl = imageUrl;
		this.altText = altText;
		this.lazy = lazy;
	}
	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}
	/**
	 * @return the altText
	 */
	public String getAltText() {
		return altText;
	}
	/**
	 * @return the lazy
	 */
	public boolean isLazy() {
		return lazy;
	}

	@Override
	public String toString() {
		return String.format("EventWebViewSetImage %s %s -> %s", super.toString(), imageUrl, altText);
	}
}
