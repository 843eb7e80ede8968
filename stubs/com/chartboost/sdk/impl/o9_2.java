// Stand-in for the Chartboost SDK's internal class com.chartboost.sdk.impl.o9_2 (its static a(target) step); no network.
package com.chartboost.sdk.impl;

public class o9_2 {
    public static void a(o9_2 target) {
    }
}
