// Stand-in for the Yandex Mobile Ads SDK's value listener, a ValueChangeListener that
// ObservableValueHolder.addListener takes.
package com.yandex.mobile.ads.impl

fun interface ValueListener : ValueChangeListener
