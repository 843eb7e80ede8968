package androidx.constraintlayout.core.state

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Callback whose body is selected by [kind]: 28 is the collection's result callback for the
 * details screen; it does nothing, since the collection reloads its list in onResume on return.
 */
class SwitchResultCallback(private val target: Any, private val kind: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        // Every kind other than 28 also does nothing, and no branch reads target.
        when (kind) {
            28 -> Unit
        }
    }
}
