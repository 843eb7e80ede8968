package ads.ui

import android.app.Activity
import callbacks.ActionCallback
import common.WeakHolder

/**
 * A mediation manager for one cas id.
 */
interface AdManager {
    fun getPlacementId(): String

    /** Listeners of ad loading (AdLoadListener), chained in ListenerNode nodes. */
    fun getFlowHolder(): WeakHolder

    /**
     * This returns the same holder as getFlowHolder unless an implementation overrides it.
     */
    fun loadEvents(): WeakHolder = getFlowHolder()

    fun showAd(activity: Activity, callback: ActionCallback?)
}
