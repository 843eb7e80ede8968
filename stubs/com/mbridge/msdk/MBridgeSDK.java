// Stand-in for Mintegral's com.mbridge.msdk.MBridgeSDK (SDK start-up). No network traffic: init
// succeeds at once when an app id is given.
package com.mbridge.msdk;

import android.content.Context;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        String appId = config.get("appId");
        if (appId == null || appId.isEmpty()) {
            listener.onInitFail("App id is empty");
        } else {
            listener.onInitSuccess();
        }
    }
}
