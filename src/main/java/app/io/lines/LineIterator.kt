package app.io.lines

import java.io.BufferedReader

import o8.ReaderSource

/**
 * A class that provides a line iterator for reading lines from a [ReaderSource].
 *
 * @property reader The underlying reader source.
 */
class LineIterator(private val reader: ReaderSource) : Iterator<String> {
    /** The next line to be returned by the iterator. */
    private var nextLine: String? = null

    /** A flag indicating whether the iterator has reached the end of the reader. */
    private var finished = false

    /**
     * Checks if there are more lines available to be read from the reader.
     *
     * @return true if there are more lines, false if the end of the reader has been reached.
     */
    override fun hasNext() = when {
        // Reads ahead at most one line and caches it, so repeated hasNext calls never consume
        // extra lines.
        nextLine == null && !finished -> {
            // The reader must be a BufferedReader or this cast throws.
            nextLine = (reader.reader as BufferedReader).readLine()
            if (nextLine == null) {
                // Once end of input is seen, the reader is never read again.
                finished = true
            }
            nextLine != null
        }

        else -> nextLine != null
    }

    /**
     * Retrieves the next line from the reader.
     *
     * @return The next line of text.
     * @throws NoSuchElementException if there are no more lines available.
     */
    override fun next(): String {
        if (!hasNext()) throw NoSuchElementException()
        val line = nextLine
        this.nextLine = null
        // Safe after hasNext returned true, which guarantees nextLine is non-null.
        return line!!
    }
}
