// Stand-in for Mintegral's com.mbridge.msdk.mbbid.out.BidManager. No network traffic: a bid
// answers at once with the price 2.0, or fails when the unit id contains "fail".
package com.mbridge.msdk.mbbid.out;

public class BidManager {
    private final String unitId;
    private BidListennning listener;

    public BidManager(BannerBidRequestParams params) {
        this.unitId = params.unitId;
    }

    public BidManager(String placementId, String unitId, String floor) {
        this.unitId = unitId;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        if (listener == null) return;
        if (unitId.contains("fail")) {
            listener.onFailed("No bid");
        } else {
            listener.onSuccessed(new BidResponsed("2.0", "token-" + unitId));
        }
    }
}
