// Stand-in for the Yandex Mobile Ads SDK's obfuscated asset value class (c0.i2), held by
// com.yandex.mobile.ads.impl.ObservableValueHolder.
package c0

open class i2_2
