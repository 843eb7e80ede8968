/*
 * Holds one integer type that chooses the check each method applies. test casts its argument to
 * Long for types 0 to 3, 5 and 6, or to Double for the rest, then checks a sign or an inclusive
 * range; isValid wants at least two elements whatever the type.
 */
package app.validation

import media.SampleReader
import media.FormatInfo
import rules.Predicate
import rules.ValidationRule
import util.ListenerEvent

/** Validator whose check is selected by [type]. */
class RangeValidator2(val type: Int) : ListenerEvent,
    Predicate,
    ValidationRule {

    constructor(
        observer: PositionUpdate?,
        sampleReader: SampleReader?,
        trackFormat: FormatInfo?,
        type: Int
    ) : this(type)

    override fun invoke(value: Any?) {
        // Every type casts value to PlaybackListener, so any other value throws
        // ClassCastException.
        when (type) {
            0 -> value as PlaybackListener
            1 -> value as PlaybackListener
            else -> value as PlaybackListener
        }
    }

    // Types without a branch of their own (4, 7, 8) fall through to the fraction check.
    override fun test(value: Any?): Boolean = when (type) {
        // These types need a Long; any other runtime type throws ClassCastException.
        0 -> (value as Long) >= 0L
        1 -> (value as Long) > 0L
        2 -> (value as Long) > 0L
        // The range includes both ends: 360L passes, while 361L and -1L fail.
        3 -> (value as Long) in 0L..360L
        5 -> (value as Long) in 0L..360L
        6 -> (value as Long) in 0L..360L
        // From here on the value must be a Double; for example, type 12 passes 0.5 and fails 1.01.
        9 -> (value as Double) > 0.0
        10 -> (value as Double) > 0.0
        11 -> (value as Double) > 0.0
        12 -> (value as Double) in 0.0..1.0
        13 -> (value as Double) >= 0.0
        14 -> (value as Double) in 0.0..1.0
        15 -> (value as Double) >= 0.0
        16 -> (value as Double) in 0.0..1.0
        17 -> (value as Double) in 0.0..1.0
        18 -> (value as Double) >= 0.0
        19 -> (value as Double) >= 0.0
        20 -> (value as Double) in 0.0..1.0
        21 -> (value as Double) in 0.0..1.0
        22 -> (value as Double) >= 0.0
        23 -> (value as Double) >= 0.0
        24 -> (value as Double) in 0.0..1.0
        25 -> (value as Double) >= 0.0
        26 -> (value as Double) in 0.0..1.0
        27 -> (value as Double) >= 0.0
        28 -> (value as Double) in 0.0..1.0
        else -> (value as Double) in 0.0..1.0
    }

    override fun isValid(list: List<*>): Boolean {
        return when (type) {
            4 -> list.size >= 2
            7 -> list.size >= 2
            else -> list.size >= 2
        }
    }
}
