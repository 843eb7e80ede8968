// Stand-in for InMobi's com.inmobi.ads.controllers.b, a banner controller (an SDK internal that a task reaches); no network traffic.
package com.inmobi.ads.controllers;

import android.widget.RelativeLayout;

public class b {
    public static void a(b controller, RelativeLayout layout) {
    }
}
