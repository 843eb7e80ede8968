// Stand-in for InMobi's com.inmobi.commons.core.configs.AdConfig (an SDK internal that a task reaches); no network traffic.
package com.inmobi.commons.core.configs;

public class AdConfig {
    public static class OmidConfig {
    }
}
