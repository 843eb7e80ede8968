package source

import util.SampleConsumer

/** Receives the spans that a keyed span store replaces. */
fun interface SparseTimeline : SampleConsumer
