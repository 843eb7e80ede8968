// Stand-in for AppLovin's merged runnable com.applovin.impl.sdk.network.g_2; here it hands a
// Mintegral bid result back on the main thread: the response's price and token, or a failure.
package com.applovin.impl.sdk.network;

import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.velvovik.adapters.mintegral.MintegralBidding;

public final class g_2 implements Runnable {
    private final MintegralBidding unit;
    private final BidResponsed response;
    private final String message;
    private final int code;

    public g_2(MintegralBidding unit, BidResponsed response, String message, int code) {
        this.unit = unit;
        this.response = response;
        this.message = message;
        this.code = code;
    }

    @Override
    public void run() {
        if (response == null) {
            unit.onBidFailed(message, code);
            return;
        }
        unit.setBidResponse(response);
        unit.getMbIds().setBidToken(response.getBidToken());
        unit.onBidResponse(Double.parseDouble(response.getPrice()));
    }
}
