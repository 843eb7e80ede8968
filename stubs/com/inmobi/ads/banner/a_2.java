// Stand-in for InMobi's com.inmobi.ads.banner.a_2 (an SDK internal that a task reaches); no network traffic.
package com.inmobi.ads.banner;

public class a_2 {
}
