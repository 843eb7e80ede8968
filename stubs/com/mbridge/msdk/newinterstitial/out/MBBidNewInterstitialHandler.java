// Stand-in for Mintegral's com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler. No
// network traffic: a load succeeds at once, or fails when the unit id contains "fail"; a show calls
// the listener's show and then close.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBBidNewInterstitialHandler {
    private final MBridgeIds ids;
    private NewInterstitialListener listener;
    private boolean ready;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String token) {
        ids.setBidToken(token);
        if (listener == null) return;
        if (ids.getUnitId().contains("fail")) {
            listener.onResourceLoadFail(ids, "EXCEPTION_RETURN_EMPTY");
        } else {
            ready = true;
            listener.onResourceLoadSuccess(ids);
        }
    }

    public boolean isBidReady() {
        return ready;
    }

    public void showFromBid() {
        if (listener == null) return;
        if (!ready) {
            listener.onShowFail(ids, "Ad is not ready");
            return;
        }
        ready = false;
        listener.onAdShow(ids);
        listener.onAdClose(ids, new RewardInfo(true));
    }
}
