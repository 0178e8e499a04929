// Stand-in for Facebook Audience Network's NativeAd (com.facebook.ads), not served by any registry:
// the type the ad rows cast a Facebook ad object to.
package com.facebook.ads;

/**
 * Empty, unlike Facebook's NativeAd, which loads an ad and exposes its fields.
 */
public class NativeAd {
}
