package media

/** Metadata shared by a span of samples. */
open class SampleHolder
