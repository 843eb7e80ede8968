package o8

import java.io.Reader

/**
 * A source of text lines read from [reader].
 *
 * @property reader The reader that the lines come from
 */
class ReaderSource(@JvmField val reader: Reader)
