// Stand-in for the Unity Ads SDK's webview bridge IInvocationCallbackInvoker; no network traffic.
package com.unity3d.services.core.webview.bridge;

public interface IInvocationCallbackInvoker {
    void invokeCallback(Invocation invocation);
}
