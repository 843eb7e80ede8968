// Stand-in for the AppLovin SDK's full-screen ad activity (its static a(activity) step); no ad, no network.
package com.applovin.adview;

import android.app.Activity;

public class AppLovinFullscreenActivity extends Activity {
    public static void a(AppLovinFullscreenActivity activity) {
    }
}
