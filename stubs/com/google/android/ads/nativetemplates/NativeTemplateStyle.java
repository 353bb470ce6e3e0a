// Stand-in for the ad service's native templates: only what MainActivity calls. It holds no style.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {

    private NativeTemplateStyle() { }

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
