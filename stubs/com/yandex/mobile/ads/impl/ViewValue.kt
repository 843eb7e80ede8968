// Stand-in for the Yandex Mobile Ads SDK's value shown by a native asset view.
package com.yandex.mobile.ads.impl

class ViewValue(@JvmField val kind: ValueKind, @JvmField val content: String) {
    enum class ValueKind { TEXT, IMAGE }
}
