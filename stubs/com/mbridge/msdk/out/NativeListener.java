// Stand-in for Mintegral's com.mbridge.msdk.out.NativeListener (native ad callbacks).
package com.mbridge.msdk.out;

import java.util.List;

public class NativeListener {
    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> list, int template);

        void onAdLoadError(String message);

        void onAdFramesLoaded(List<Frame> list);
    }
}
