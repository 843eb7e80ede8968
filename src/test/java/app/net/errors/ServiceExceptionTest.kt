/*
 * Builds one ServiceException from a code, message, cause, details and tag, then checks that each
 * comes back unchanged, with the code, details and cause as the very same instances.
 */
package app.net.errors

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ServiceExceptionTest {
    @Test
    fun carriesCodeDetailsAndTag() {
        val code = ErrorCode()
        val details = ErrorDetails()
        val cause = IllegalStateException()
        val error = ServiceException(code, "service failed", cause, details, "load")
        assertSame(code, error.errorCode)
        assertSame(details, error.errorDetails)
        assertEquals("load", error.errorTag)
        assertEquals("service failed", error.message)
        assertSame(cause, error.cause)
    }
}
