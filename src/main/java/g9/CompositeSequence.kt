package g9

/**
 * Sequence that app.internal.CompositeIterator walks, either flattening or zipping. The stdlib's
 * FlatteningSequence and MergingSequence are internal, hence this own holder.
 *
 * @property sequence The outer sequence (flatten) or the first sequence (zip)
 * @property other The transformer of each outer element (flatten) or the second sequence (zip)
 * @property function The function giving an element's inner iterator (flatten) or the pair
 * transform (zip)
 */
class CompositeSequence(
    @JvmField val sequence: Sequence<*>,
    @JvmField val other: Any?,
    @JvmField val function: Any?
)
