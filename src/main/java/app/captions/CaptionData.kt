package app.captions

import extractor.TrackSink

import parsing.ByteReader

/**
 * Writes the cc_data of one user-data payload to every track, as one key-frame sample at [timeUs].
 * The first byte holds process_cc_data_flag (0x40) and cc_count (low 5 bits); the em_data byte
 * after it is skipped, then cc_count 3-byte packets follow. Nothing is written when the flag is
 * clear.
 */
fun consumeCaptions(timeUs: Long, buffer: ByteReader, outputs: Array<TrackSink?>) {
    val first = buffer.readUnsignedByte()
    if ((first and 0x40) == 0) {
        return
    }
    buffer.position++
    val length = (first and 0x1F) * 3
    val start = buffer.position
    for (output in outputs) {
        // The reader is rewound for each track so that every track gets the same bytes.
        buffer.position = start
        output?.sampleData(buffer, length)
        // Flag 1 marks a key frame; the sample is length bytes at offset 0.
        output?.sampleMetadata(timeUs, 1, length, 0)
    }
}
