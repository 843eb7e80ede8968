// Stand-in for the Pangle SDK's native ad data; only the texts the adapter reads.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public interface PAGNativeAdData {
    String getTitle();

    String getDescription();
}
