package com.velvovik.internal

/**
 * Something that names itself in the log.
 */
interface Loggable {
    val name: String
}
