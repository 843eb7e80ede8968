// Stand-in for InMobi's com.inmobi.media.da_2, the OMID config callback (an SDK internal that a task reaches); no network traffic.
package com.inmobi.media;

import com.inmobi.commons.core.configs.AdConfig;

public class da_2 {
    public static void a(AdConfig.OmidConfig config, int code, s9_2 target, int extra) {
    }
}
