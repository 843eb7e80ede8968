// Stand-in for InMobi's com.inmobi.media.s9_2, an OMID session target (an SDK internal that a task reaches); no network traffic.
package com.inmobi.media;

public class s9_2 {
}
