// Stand-in for the Pangle SDK's loaded native ad; only its ad data.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public interface PAGNativeAd {
    PAGNativeAdData getNativeAdData();
}
