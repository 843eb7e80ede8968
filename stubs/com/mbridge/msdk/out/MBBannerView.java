// Stand-in for Mintegral's com.mbridge.msdk.out.MBBannerView. No network traffic: a load succeeds
// at once, or fails when the unit id contains "fail".
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {
    private MBridgeIds ids;
    private BannerAdListener listener;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String token) {
        if (listener == null || ids == null) return;
        if (ids.getUnitId().contains("fail")) {
            listener.onLoadFailed(ids, "EXCEPTION_RETURN_EMPTY");
        } else {
            listener.onLoadSuccessed(ids);
        }
    }

    public void release() {
        listener = null;
    }
}
