package core

import android.view.View
import java.lang.ref.WeakReference

/** The subscription that observes an action, and the view the action is bound to. */
class ObserverHolder(@JvmField val disposable: AutoCloseable, view: View) {
    @JvmField
    val viewRef = WeakReference(view)
}
