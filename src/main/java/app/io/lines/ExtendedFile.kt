package app.io.lines

import kotlin.io.FileSystemException

import java.io.File

/**
 * File system error raised for a file, with an optional other file and reason.
 *
 * @param file The file the error relates to
 * @param child The other file involved, if any
 * @param name The reason of the error, if any
 * @param index Selects the variant; all variants behave the same
 */
class ExtendedFile(file: File, child: File?, name: String?, index: Int) : FileSystemException(file, child, name)
