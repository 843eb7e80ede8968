// Stand-in for Mintegral's com.mbridge.msdk.mbbid.out.BidListennning (bid result callbacks).
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onSuccessed(BidResponsed responsed);

    void onFailed(String message);
}
