// Stand-in for the Vungle SDK's native ad; only the texts the adapter reads, which stay unset as
// nothing is loaded here.
package com.vungle.ads;

public class NativeAd {
    public String getAdTitle() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }
}
