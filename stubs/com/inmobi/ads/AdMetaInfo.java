// Stand-in for InMobi's com.inmobi.ads.AdMetaInfo (an SDK internal that a task reaches); no network traffic.
package com.inmobi.ads;

public class AdMetaInfo {
}
