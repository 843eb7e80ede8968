// Stand-in for the Yandex Mobile Ads SDK's listener of an observable asset value.
package com.yandex.mobile.ads.impl

fun interface ValueChangeListener {
    fun onValueChanged(value: c0.i2_2?)
}
