// Stand-in for InMobi's com.inmobi.media.i8_2 (an SDK internal that a task reaches); no network traffic.
package com.inmobi.media;

public class i8_2 {
}
