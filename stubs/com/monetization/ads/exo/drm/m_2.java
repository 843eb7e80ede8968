// Stand-in for the Yandex Mobile Ads SDK's bundled player media DRM (obfuscated drm.m); no DRM.
package com.monetization.ads.exo.drm;

import java.util.UUID;

public interface m_2 {
    /** Provides the media DRM of a scheme. */
    interface c {
        m_2 a(UUID uuid);
    }
}
