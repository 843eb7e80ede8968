/*
 * Returns the distinct AssetType instances among a native ad's asset values, dropping all other
 * values.
 */
package com.yandex.mobile.ads.impl

object NativeAdUtils {
    @JvmStatic
    fun collectAssetTypes(nativeAd: NativeAdData): Set<AssetType> {
        return nativeAd.assets.map { it.value }.filterIsInstance<AssetType>().toSet()
    }
}
