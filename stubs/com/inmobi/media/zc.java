// Stand-in for InMobi's com.inmobi.media.zc (an SDK internal that a task reaches); no network traffic.
package com.inmobi.media;

public class zc {
}
