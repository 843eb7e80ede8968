// Stand-in for AppLovin MAX's native ad placer (its static b(placer) step); no ad.
package com.applovin.mediation.nativeAds.adPlacer;

public class MaxAdPlacer {
    public static void b(MaxAdPlacer placer) {
    }
}
