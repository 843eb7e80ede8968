// Stand-in for the Yandex Mobile Ads SDK's bundled player DRM event listener (obfuscated drm.f); no DRM.
package com.monetization.ads.exo.drm;

public interface f {
    /** Dispatches DRM events. */
    class a_2 {
        public void a() {
        }
    }
}
