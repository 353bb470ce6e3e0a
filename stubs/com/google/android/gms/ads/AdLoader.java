// Stand-in for the ad service: the real ad SDK is not rebuilt here. Only what MainActivity calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loads a blank native ad: loadAd hands the listener one at once. */
public class AdLoader {

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mListener;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        // Calls back at once; the real loader loads asynchronously.
        if (mListener != null) {
            mListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
        }
    }

    public static class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mListener;

        public Builder(Context context, String adUnitId) { }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            mListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(mListener);
        }
    }
}
