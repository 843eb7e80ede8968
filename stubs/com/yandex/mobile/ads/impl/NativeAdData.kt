// Stand-in for the Yandex Mobile Ads SDK's native ad data: its assets and their values.
package com.yandex.mobile.ads.impl

class NativeAdData(@JvmField val assets: List<Asset>) {
    class Asset(@JvmField val value: Any?)
}
