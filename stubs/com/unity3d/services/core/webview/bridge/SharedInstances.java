// Stand-in for the Unity Ads SDK's webview bridge SharedInstances; no network traffic.
package com.unity3d.services.core.webview.bridge;

public class SharedInstances {
    public static void a(Invocation invocation) {
    }
}
