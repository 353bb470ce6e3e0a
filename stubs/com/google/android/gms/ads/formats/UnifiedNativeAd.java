// Stand-in for the ad service: the real ad SDK is not rebuilt here. A blank ad, with no content.
package com.google.android.gms.ads.formats;

/**
 * Concrete here; the real class is abstract.
 */
public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
