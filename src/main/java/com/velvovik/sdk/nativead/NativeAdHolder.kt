package com.velvovik.sdk.nativead

/**
 * A loaded native ad waiting for its view.
 */
class NativeAdHolder
