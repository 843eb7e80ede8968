// Stand-in for Mintegral's com.mbridge.msdk.out.MBBidRewardVideoHandler. No network traffic: a
// load succeeds at once, or fails when the unit id contains "fail"; a show calls the listener's
// show and then close.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidRewardVideoHandler {
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean ready;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String token) {
        ids.setBidToken(token);
        if (listener == null) return;
        if (ids.getUnitId().contains("fail")) {
            listener.onVideoLoadFail(ids, "EXCEPTION_RETURN_EMPTY");
        } else {
            ready = true;
            listener.onVideoLoadSuccess(ids);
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
        // Always reports a complete view, whereas the Mintegral SDK reports whether the video was
        // watched to the end.
        listener.onAdClose(ids, new RewardInfo(true));
    }
}
