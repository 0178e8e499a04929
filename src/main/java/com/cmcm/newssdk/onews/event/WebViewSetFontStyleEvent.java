/*
 * Event carrying an integer font style from EventPoster.postSetFontStyle; toString prints the raw
 * number after the base timing spans.
 */
package com.cmcm.newssdk.onews.event;

public class WebViewSetFontStyleEvent extends BaseEvent {
	private int fontStyle = 0;

	public WebViewSetFontStyleEvent(int fontStyle) {
		this.fontStyle = fontStyle;
	}

	/**
	 * @return the fontStyle
	 */
	public int getFontStyle() {
		return fontStyle;
	}

	@Override
	public String toString() {
		return String.format("EventWebViewSetFontStyle %s -> %s",
				super.toString(), fontStyle);
	}
}
