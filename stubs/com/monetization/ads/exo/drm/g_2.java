// Stand-in for the Yandex Mobile Ads SDK's bundled player DRM session manager (obfuscated drm.g); no DRM.
package com.monetization.ads.exo.drm;

public interface g_2 {
    /** A reference to a DRM session that can be released. */
    interface b {
        void release();

        static void b() {
        }
    }
}
