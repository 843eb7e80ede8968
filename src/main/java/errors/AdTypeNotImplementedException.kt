package errors

/**
 * Thrown by a network adapter for an ad format it does not offer.
 */
class AdTypeNotImplementedException : UnsupportedOperationException("Ad type not implemented")
