package widget

/** A view that keeps subscriptions and closes them when it is released. */
interface CallbackView {
    /**
     * Ownership passes to the view, which closes the subscription on release.
     */
    fun addSubscription(subscription: AutoCloseable)
}
