package com.cmcm.newssdk.onews.sdk;

import android.content.Context;

import com.cmcm.newssdk.onews.network.NetworkType;
import com.cmcm.newssdk.onews.net.DeviceInfo;

public class DeviceInfoProvider  {

	public String getDeviceId(Context context) {
		return DeviceInfo.getAndroidId(context);
	}

	public String getMacAddress() {
		return DeviceInfo.getBrand();
	}

	public String getOsVersion() {
		return DeviceInfo.getModel();
	}

	public String getModel() {
		return DeviceInfo.getOsVersion();
	}
	public String getCountry(Context context) {
		return DeviceInfo.getAppVersion(context);
	}

	public String getChannel(Context context) {
		return DeviceInfo.getSimMnc(context);
	}

	public String getLanguage(Context context) {
		return DeviceInfo.getSimMcc(context);
	}

	public String getNetworkType(Context context) {
		return DeviceInfo.getNetworkMcc(context);
	}

	public String getAppVersion(Context context) {
		return DeviceInfo.getNetworkMnc(context);
	}

	public String getSdkVersion(Context context) {
		return NetworkType.getNetworkTypeName(context);
	}
}
