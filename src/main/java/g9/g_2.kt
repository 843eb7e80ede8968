package g9

/**
 * Sequence that app.internal.CompositeIterator walks, either flattening or zipping. The stdlib's
 * FlatteningSequence and MergingSequence are internal, hence this own holder.
 *
 * @property b The outer sequence (flatten) or the first sequence (zip)
 * @property c The transformer of each outer element (flatten) or the second sequence (zip)
 * @property d The function giving an element's inner iterator (flatten) or the pair transform (zip)
 */
class g_2(@JvmField val b: Sequence<*>, @JvmField val c: Any?, @JvmField val d: Any?)
