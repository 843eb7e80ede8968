// Stand-in for the Chartboost SDK's internal class com.chartboost.sdk.impl.gd (its static a(target) step); no network.
package com.chartboost.sdk.impl;

public class gd {
    public static void a(gd target) {
    }
}
