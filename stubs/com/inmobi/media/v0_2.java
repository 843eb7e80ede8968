// Stand-in for InMobi's com.inmobi.media.v0_2, which keeps the app set id; no network traffic.
package com.inmobi.media;

import com.google.android.gms.appset.AppSetIdInfo;

public class v0_2 {
    /** The last app set id info received. */
    public static volatile AppSetIdInfo appSetIdInfo;

    public static void a(AppSetIdInfo info) {
        appSetIdInfo = info;
    }
}
