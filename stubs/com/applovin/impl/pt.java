// Stand-in for AppLovin SDK's internal class com.applovin.impl.pt (its static s(Object) helper); no network traffic.
package com.applovin.impl;

public final class pt {
    public static void s(Object arg) {
    }
}
