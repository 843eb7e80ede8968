// Stand-in for the Unity Ads SDK's INativeTokenGeneratorListener; no network traffic.
package com.unity3d.services.ads.token;

public interface INativeTokenGeneratorListener {
    void onReady(String token);
}
