/*
 * Hosts native ad content in a FrameLayout that keeps all content views inside a single inner
 * FrameLayout, sometimes with a wrapper layout between the two. The addView override sends every
 * child other than the inner layout into it. removeView and removeAllViews keep the inner layout
 * attached, either directly or through its wrapper. wrapChildrenIn builds the wrapped hierarchy,
 * and removeAllViews undoes it. The weakly held pendingAd is cleared by a task scheduled with
 * delay 2000 after each attach to a window.
 */
package com.velvovik.internal.impl

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.sdk.base.DelayedExecutor
import com.velvovik.sdk.nativead.NativeAdHolder
import utils.CasUtils
import java.lang.ref.WeakReference

abstract class NativeViewContainer(context: Context) : FrameLayout(context, null, 0) {

    private val innerLayout: FrameLayout = FrameLayout(context, null, 0, 0)
    internal var pendingAd: WeakReference<NativeAdHolder>? = null

    init {
        super.addView(innerLayout)
    }

    /**
     * The wrapper becomes the only direct child and the inner layout its full-size child, so
     * content already in the inner layout moves with it. The click listener is cleared as well.
     */
    fun wrapChildrenIn(layout: FrameLayout) {
        CasUtils.detachFromParent(layout)
        setOnClickListener(null)
        super.removeAllViews()
        CasUtils.detachFromParent(innerLayout)
        layout.addView(
            innerLayout,
            -1,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        super.addView(layout, -1, generateDefaultLayoutParams())
    }

    final override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // A child is added directly only when the container is empty or the child is the inner
        // layout. All other overloads reach this one, so content always goes inside.
        if (super.getChildCount() == 0 || innerLayout == child) super.addView(
            child,
            index,
            params
        ) else innerLayout.addView(child, index, params)
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DelayedExecutor.schedule(
            2000,
            Runnable {
                pendingAd = null
            }
        )
    }

    final override fun removeAllViews() {
        setOnClickListener(null)
        innerLayout.removeAllViews()
        // When wrapped, the wrapper is discarded and the inner layout is attached directly again.
        // The call to addView lands in super because the child count is then zero.
        if (indexOfChild(innerLayout) < 0) {
            super.removeAllViews()
            CasUtils.detachFromParent(innerLayout)
            addView(innerLayout, -1, generateDefaultLayoutParams())
        }
    }

    final override fun removeView(child: View) {
        if (child === innerLayout) {
            val parent = child.parent as? ViewGroup ?: return
            // When the inner layout sits in a wrapper, removing it also removes the wrapper from
            // this view.
            if (parent === this) super.removeView(child) else {
                parent.removeView(child)
                super.removeView(parent)
            }
        } else innerLayout.removeView(child)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        if (params != null && (params.height == ViewGroup.LayoutParams.WRAP_CONTENT || params.width == ViewGroup.LayoutParams.WRAP_CONTENT)) {
            val error = Error()
            Log.e(
                "CAS.AI",
                "Native View does not support LayoutParams.WRAP_CONTENT size.: " + error.javaClass.name,
                error
            )
        }
        // A WRAP_CONTENT width or height only logs an error with a stack trace, and the params are
        // still applied.
        super.setLayoutParams(params)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
