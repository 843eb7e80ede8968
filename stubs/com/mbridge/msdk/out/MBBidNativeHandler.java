// Stand-in for Mintegral's com.mbridge.msdk.out.MBBidNativeHandler. No network traffic: a load
// answers on the main looper, after bidLoad returns, with one campaign, or with an error when the
// unit id contains "fail".
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBBidNativeHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("placement_id", placementId);
        map.put("unit_id", unitId);
        return map;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void bidLoad(String token) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (String.valueOf(properties.get("unit_id")).contains("fail")) {
                listener.onAdLoadError("EXCEPTION_RETURN_EMPTY");
            } else {
                List<Campaign> list = new ArrayList<>();
                list.add(new Campaign("Stand-in app", "Stand-in native ad"));
                listener.onAdLoaded(list, 0);
            }
        });
    }

    public String getCreativeIdWithUnitId() {
        return "creative-" + properties.get("unit_id");
    }

    /**
     * Empty in this stub, so no view is tied to the campaign for click or impression tracking,
     * unlike Mintegral's handler, which registers the view for both.
     */
    public void registerView(View view, Campaign campaign) {
    }

    public void unregisterView(View view, Campaign campaign) {
    }
}
