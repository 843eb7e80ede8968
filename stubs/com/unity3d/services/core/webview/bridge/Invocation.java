// Stand-in for the Unity Ads SDK's webview bridge Invocation; no network traffic.
package com.unity3d.services.core.webview.bridge;

public class Invocation {
}
