// Stand-in for the ad service: the real ad SDK is not rebuilt here. Only what MainActivity calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() { }

    /** Nothing to set up: the stand-in reaches no ad server. */
    public static void initialize(Context context, String applicationId) { }
}
