// Stand-in for InMobi's com.inmobi.ads.controllers.e, a unit controller (an SDK internal that a task reaches); no network traffic.
package com.inmobi.ads.controllers;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.zc;

public class e {
    public static void o(e controller, zc state) {
    }

    public static void p(e controller, byte[] data) {
    }

    public static void m(e controller, AdMetaInfo info) {
    }

    public static void l(e controller, com.inmobi.ads.banner.a_2 banner) {
    }

    public static void k(e controller, String message) {
    }
}
