package callbacks

import ads.AdDetails

/**
 * Listener of a shown ad: shown, failed, completed, closed and impression each reach their
 * member; action() runs the app's callback, by default when the ad is closed.
 */
open class ActionCallback(private val callback: (() -> Unit)? = null) {
    open fun action() {
        callback?.invoke()
    }

    open fun onShown(ad: AdDetails) {}

    open fun onShowFailed(message: String) {}

    open fun onComplete() {}

    /**
     * Overriding onClosed without calling super skips action() and the app's callback.
     */
    open fun onClosed() {
        action()
    }

    open fun onImpression(ad: AdDetails) {}
}
