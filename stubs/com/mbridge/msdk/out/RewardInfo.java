// Stand-in for Mintegral's com.mbridge.msdk.out.RewardInfo.
package com.mbridge.msdk.out;

public class RewardInfo {
    private final boolean complete;

    public RewardInfo(boolean complete) {
        this.complete = complete;
    }

    public boolean isCompleteView() {
        return complete;
    }
}
