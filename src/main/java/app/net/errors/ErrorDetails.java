package app.net.errors;

/**
 * Additional details of a service error (ServiceException.errorDetails).
 */
public class ErrorDetails {
}
