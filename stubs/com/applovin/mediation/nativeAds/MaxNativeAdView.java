// Stand-in for AppLovin MAX's native ad view (its static c(view) step); no ad.
package com.applovin.mediation.nativeAds;

public class MaxNativeAdView {
    public static void c(MaxNativeAdView view) {
    }
}
