package coroutines

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/** Continuations of restricted suspension and their chain of caller frames. */
class RestrictedCoroutineTest {

    /** The caller at the top: keeps what it is resumed with. */
    private class Completion(override val context: CoroutineContext) : Continuation<Any?> {
        var result: Result<Any?>? = null
        override fun resumeWith(result: Result<Any?>) {
            this.result = result
        }
    }

    /** A context other than the empty one. */
    private object Named : AbstractCoroutineContextElement(Key) {
        object Key : CoroutineContext.Key<Named>
    }

    /** A frame whose body runs [step] on the value it is resumed with. */
    private class Frame(completion: Continuation<Any?>?, val step: (Any?) -> Any?) : RestrictedCoroutine(completion) {
        /**
         * getOrThrow rethrows a failure into the body, so an error resumes the frame as a throw.
         */
        override fun invokeSuspend(result: Result<Any?>): Any? = step(result.getOrThrow())
    }

    @Test
    fun outcomeClimbsTheCallerFramesToTheCompletion() {
        val top = Completion(EmptyCoroutineContext)
        // Resuming inner with 4 gives 4 + 1 = 5; outer then gives 5 × 10 = 50, which reaches top.
        val outer = Frame(top) { (it as Int) * 10 }
        val inner = Frame(outer) { (it as Int) + 1 }
        assertSame(outer, inner.callerFrame)
        // outer's completion is not a frame, so outer has no caller frame.
        assertNull(outer.callerFrame)
        // The context of the frame is the empty one, the only context a completion may have.
        assertSame(EmptyCoroutineContext, inner.context)

        inner.resumeWith(Result.success(4))
        assertEquals(50, top.result!!.getOrThrow())

        // A failing body passes its error up instead of a value.
        val failing = Frame(Frame(top) { it }) { throw IllegalStateException("step") }
        failing.resumeWith(Result.success(0))
        // The exception, not a value, climbs through the outer frame to top.
        assertTrue(top.result!!.exceptionOrNull() is IllegalStateException)

        // A body that suspends again leaves the callers waiting.
        top.result = null
        Frame(top) { COROUTINE_SUSPENDED }.resumeWith(Result.success(0))
        assertNull(top.result)
    }

    @Test
    fun completionMustUseTheEmptyContext() {
        // A frame can be built without a completion; only resuming it fails.
        Frame(null) { it }
        Frame(Completion(EmptyCoroutineContext)) { it }
        try {
            // A completion with any context other than EmptyCoroutineContext is rejected when the
            // frame is built.
            Frame(Completion(Named)) { it }
            fail()
        } catch (e: IllegalArgumentException) {
            assertEquals("Coroutines with restricted suspension must have EmptyCoroutineContext", e.message)
        }
        // Without a completion there is nothing to resume.
        try {
            Frame(null) { it }.resumeWith(Result.success(1))
            fail()
        } catch (e: IllegalStateException) {
        }
    }
}
