/*
 * Checks single values in test and lists in isValid against a fixed rule picked by b: a Long at
 * least zero, a Long above zero, a non-empty String or a Double from 0 to 1. test casts its
 * argument to the type its branch expects, so a value of another type throws ClassCastException.
 */
package d0

// Several small validators and callbacks share this class; [b] selects which one runs.
class h_2(@JvmField val b: Int) : rules.Predicate, rules.ValidationRule, util.ListenerEvent {

    /**
     * Long before Int fixes b at 1; host, mode and value are not kept.
     */
    constructor(host: b, mode: Int, value: Long) : this(1)

    /**
     * Int after Long fixes b at 0, which test treats as a Long-at-least-zero check.
     */
    constructor(host: b, value: Long, mode: Int) : this(0)

    /**
     * Codes without a branch, such as 6, 9, 10, 25, codes from 29 up or a negative b, fall to else
     * and need a Long at least zero.
     */
    override fun test(value: Any): Boolean {
        return when (b) {
            0 -> (value as Long) >= 0L
            1 -> (value as Long) >= 0L
            2 -> (value as Long) >= 0L
            3 -> (value as Long) >= 0L
            4 -> (value as Long) >= 0L
            5 -> (value as Long) >= 0L
            7 -> {
                // Any String of one or more characters passes; "" fails.
                val text = value as String
                text.length >= 1
            }
            8 -> {
                val text = value as String
                text.length >= 1
            }
            11 -> {
                val text = value as String
                text.length >= 1
            }
            12 -> {
                val text = value as String
                text.length >= 1
            }
            13 -> {
                val text = value as String
                text.length >= 1
            }
            14 -> {
                val text = value as String
                text.length >= 1
            }
            15 -> {
                val number = value as Long
                number >= 0L
            }
            16 -> {
                val number = value as Long
                number >= 0L
            }
            17 -> {
                val number = value as Long
                number >= 0L
            }
            18 -> {
                val fraction = value as Double
                // Both ends count: 0.0 and 1.0 pass, while 1.5 fails.
                fraction >= 0.0 && fraction <= 1.0
            }
            19 -> {
                val number = value as Long
                // This check is strict: 0 fails for b 19 but passes for b 20.
                number > 0L
            }
            20 -> {
                val number = value as Long
                number >= 0L
            }
            21 -> {
                val number = value as Long
                number >= 0L
            }
            22 -> {
                val number = value as Long
                number >= 0L
            }
            23 -> {
                val number = value as Long
                number >= 0L
            }
            24 -> {
                val number = value as Long
                number >= 0L
            }
            26 -> {
                val fraction = value as Double
                fraction >= 0.0 && fraction <= 1.0
            }
            27 -> {
                val number = value as Long
                number >= 0L
            }
            28 -> {
                val number = value as Long
                number >= 0L
            }
            else -> {
                val number = value as Long
                number >= 0L
            }
        }
    }

    override fun invoke(value: Any) {
        // Each branch only casts to c, so any other type throws ClassCastException.
        when (b) {
            0 -> value as c
            else -> value as c
        }
    }

    override fun isValid(list: List<*>): Boolean {
        // Every branch, listed or else, asks for at least one element, so an empty list fails for
        // any b.
        return when (b) {
            6 -> {
                list.size >= 1
            }
            9 -> {
                list.size >= 1
            }
            10 -> {
                list.size >= 1
            }
            else -> {
                list.size >= 1
            }
        }
    }
}
