package kotlin.jvm.internal;

/**
 * Additional details of a service error (app.net.errors.ServiceException.errorDetails).
 */
public class b0_2 {
}
