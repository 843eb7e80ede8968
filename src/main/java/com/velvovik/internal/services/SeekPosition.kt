package com.velvovik.internal.services

/**
 * Receives the first sample number of the last frame header that was checked.
 *
 * @property sampleNumber The first sample number of that frame
 */
class SeekPosition {
    /**
     * Stays 0 until a header has been checked.
     */
    @JvmField
    var sampleNumber: Long = 0
}
