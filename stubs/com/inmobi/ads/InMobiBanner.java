// Stand-in for InMobi's com.inmobi.ads.InMobiBanner (an SDK internal that a task reaches); no network traffic.
package com.inmobi.ads;

import callbacks.BannerCallback;

public class InMobiBanner {
    public static void a(InMobiBanner banner, BannerCallback callback) {
    }
}
