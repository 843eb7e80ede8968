// Stand-in for the Yandex Mobile Ads SDK's holder that binds an asset value to a view.
package com.yandex.mobile.ads.impl

import android.view.View

abstract class ValueViewHolder<V : View, T>(@JvmField val view: V) {
    abstract fun bind(view: V, value: T)

    abstract fun matches(view: V, value: T): Boolean

    open fun unbind(view: V) {
    }
}
