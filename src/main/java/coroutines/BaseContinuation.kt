package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * The continuation of one suspended call. Resuming it runs [invokeSuspend]; unless the body
 * suspends again, its outcome goes on to [completion], the caller's continuation, and so up the
 * chain of calls.
 */
abstract class BaseContinuation(@JvmField val completion: Continuation<Any?>?) : Continuation<Any?>, CallerFrame {

    /** Runs the body on from where it stopped; returns COROUTINE_SUSPENDED when it stops again. */
    protected abstract fun invokeSuspend(result: Result<Any?>): Any?

    override fun resumeWith(result: Result<Any?>) {
        var current = this
        var param = result
        // Finished frames are unwound in a loop rather than by recursion.
        while (true) {
            val completion = current.completion ?: throw IllegalStateException("Trying to resume continuation without completion")
            val outcome = try {
                val value = current.invokeSuspend(param)
                // Suspended again: this frame will be resumed later, so nothing goes to the caller
                // yet.
                if (value === COROUTINE_SUSPENDED) return
                Result.success(value)
            } catch (e: Throwable) {
                // An exception from the body becomes a failed result passed up the chain, not
                // thrown from resumeWith.
                Result.failure(e)
            }
            // A caller of this type runs in this same loop, so the stack stays flat however deep
            // the chain; any other continuation ends the loop.
            if (completion is BaseContinuation) {
                current = completion
                param = outcome
            } else {
                completion.resumeWith(outcome)
                return
            }
        }
    }

    /** The caller's frame, or null at the top of the chain. */
    override fun getCallerFrame(): CallerFrame? = completion as? CallerFrame
}
