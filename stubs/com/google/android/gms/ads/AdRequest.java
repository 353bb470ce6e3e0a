// Stand-in for the ad service: the real ad SDK is not rebuilt here. Only what MainActivity calls.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() { }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
