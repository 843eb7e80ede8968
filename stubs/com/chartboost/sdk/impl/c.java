// Stand-in for the Chartboost SDK's internal class com.chartboost.sdk.impl.c (its static a(target) step); no network.
package com.chartboost.sdk.impl;

public class c {
    public static void a(c target) {
    }
}
