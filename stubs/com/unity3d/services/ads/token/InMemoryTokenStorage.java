// Stand-in for the Unity Ads SDK's InMemoryTokenStorage; no network traffic.
package com.unity3d.services.ads.token;

public class InMemoryTokenStorage {
    /** The last native token stored. */
    public static volatile String nativeToken;

    public static void a(String token) {
        nativeToken = token;
    }
}
