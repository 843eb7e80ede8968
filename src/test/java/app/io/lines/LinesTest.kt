/*
 * The tests check LineIterator over a buffered reader source, and the message that ExtendedFile
 * builds from its file, other file and reason.
 */
package app.io.lines

import o8.ReaderSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.File
import java.io.StringReader

class LinesTest {
    @Test
    fun yieldsLinesThenNoSuchElement() {
        val lines = LineIterator(ReaderSource(StringReader("first\nsecond\n").buffered()))
        // A trailing newline does not yield an empty last line.
        assertEquals(listOf("first", "second"), lines.asSequence().toList())
        assertFalse(lines.hasNext())
        assertThrows(NoSuchElementException::class.java) { lines.next() }
    }

    @Test
    fun extendedFileMessageHasFileOtherAndReason() {
        val error = ExtendedFile(File("a.txt"), File("b.txt"), "already exists", 0)
        assertEquals("a.txt -> b.txt: already exists", error.message)
        // With no other file and no reason, the message is only the file's path.
        assertEquals("a.txt", ExtendedFile(File("a.txt"), null, null, 1).message)
    }
}
