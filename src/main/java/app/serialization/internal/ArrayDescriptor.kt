package app.serialization.internal

import app.serialization.descriptor.SerialDescriptor

/**
 * Descriptor of an array whose elements are read and written by index.
 */
interface ArrayDescriptor : SerialDescriptor
