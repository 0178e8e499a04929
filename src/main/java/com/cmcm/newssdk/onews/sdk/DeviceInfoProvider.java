/*
 * Exposes device and network identifiers (Android ID, brand, model, OS and app versions, SIM and
 * network MCC/MNC, network type) as instance methods. Each method delegates straight to a static
 * helper and returns its string unchanged.
 */
package com.cmcm.newssdk.onews.sdk;

import android.content.Context;

import com.cmcm.newssdk.onews.network.NetworkType;
import com.cmcm.newssdk.onews.net.DeviceInfo;

public class DeviceInfoProvider  {

	public String getAid(Context context) {
		return DeviceInfo.getAndroidId(context);
	}

	public String getBrand() {
		return DeviceInfo.getBrand();
	}

	public String getModel() {
		return DeviceInfo.getModel();
	}

	public String getOsVersion() {
		return DeviceInfo.getOsVersion();
	}
	public String getAppVersion(Context context) {
		return DeviceInfo.getAppVersion(context);
	}

	public String getMnc(Context context) {
		return DeviceInfo.getSimMnc(context);
	}

	public String getMcc(Context context) {
		return DeviceInfo.getSimMcc(context);
	}

	public String getNetworkMcc(Context context) {
		return DeviceInfo.getNetworkMcc(context);
	}

	public String getNetworkMnc(Context context) {
		return DeviceInfo.getNetworkMnc(context);
	}

	/**
	 * Network type comes from NetworkType rather than DeviceInfo, the only method here that does.
	 */
	public String getNetworkType(Context context) {
		return NetworkType.getNetworkTypeName(context);
	}
}
