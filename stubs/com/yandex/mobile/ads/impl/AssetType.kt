// Stand-in for the Yandex Mobile Ads SDK's native asset type.
package com.yandex.mobile.ads.impl

open class AssetType
