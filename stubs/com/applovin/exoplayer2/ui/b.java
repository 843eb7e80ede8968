// Stand-in for an internal class of the AppLovin SDK's bundled player UI (its static b(target) step); no playback.
package com.applovin.exoplayer2.ui;

public class b {
    public static void b(b target) {
    }
}
