// Stand-in for the stdlib's R8-merged internal sequence (flattening or merging) that
// app.internal.CompositeIterator walks: b the outer sequence, c a transformer or the second
// sequence, d the iterator function or the pair transform.
package g9

class g_2(@JvmField val b: Sequence<*>, @JvmField val c: Any?, @JvmField val d: Any?)
