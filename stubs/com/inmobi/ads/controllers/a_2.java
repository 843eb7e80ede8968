// Stand-in for InMobi's com.inmobi.ads.controllers.a_2, an ad unit controller (an SDK internal that a task reaches); no network traffic.
package com.inmobi.ads.controllers;

import android.content.Context;

import com.inmobi.media.i8_2;
import com.inmobi.media.zc;

import org.json.JSONObject;

public class a_2 {
    public static void a(Context context, a_2 controller) {
    }

    public static void a(a_2 controller, zc state) {
    }

    public static void a(a_2 controller, JSONObject json) {
    }

    public static class e {
        public static void a(i8_2 target, a_2 controller) {
        }
    }
}
