/*
 * Checks single values in test and lists in isValid under code b: a Double above zero, a Double
 * from 0 to 1, a Long at least zero, a Long above zero for code 16, and lists with at least one
 * element. The first constructor always yields b 0, while the second passes id through.
 */
package d0

// Several small validators and callbacks share this class; [b] selects which one runs.
class l_2(@JvmField val b: Int) : rules.Predicate, rules.ValidationRule, util.ListenerEvent {

    /**
     * mode, host and flag are dropped, so test then requires a Double above zero.
     */
    constructor(mode: Int, host: b, flag: Boolean) : this(0)

    /**
     * Only id is kept; host, flag and mode have no effect.
     */
    constructor(host: b, flag: Boolean, mode: Int, id: Int) : this(id)

    override fun test(value: Any): Boolean {
        return when (b) {
            // This check is strict with no upper bound: 0.0 fails and 0.001 passes.
            0 -> (value as Double) > 0.0
            3 -> (value as Double) > 0.0
            4 -> {
                val fraction = value as Double
                fraction >= 0.0 && fraction <= 1.0
            }
            5 -> {
                val fraction = value as Double
                fraction >= 0.0 && fraction <= 1.0
            }
            6 -> (value as Long) >= 0L
            7 -> (value as Long) >= 0L
            8 -> (value as Double) > 0.0
            9 -> (value as Double) > 0.0
            10 -> (value as Long) >= 0L
            11 -> (value as Long) >= 0L
            12 -> {
                val fraction = value as Double
                fraction >= 0.0 && fraction <= 1.0
            }
            13 -> {
                val number = value as Long
                number >= 0L
            }
            14 -> {
                val number = value as Long
                number >= 0L
            }
            15 -> {
                val number = value as Long
                number >= 0L
            }
            16 -> {
                val number = value as Long
                // 0 fails here, though b 15 and b 17 accept it.
                number > 0L
            }
            17 -> {
                val number = value as Long
                number >= 0L
            }
            19 -> {
                val fraction = value as Double
                fraction >= 0.0 && fraction <= 1.0
            }
            20 -> {
                val number = value as Long
                number >= 0L
            }
            21 -> {
                val number = value as Long
                number >= 0L
            }
            24 -> {
                val fraction = value as Double
                fraction >= 0.0 && fraction <= 1.0
            }
            25 -> {
                val number = value as Long
                number >= 0L
            }
            26 -> {
                val number = value as Long
                number >= 0L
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
                // Reached by 1, 2, 18, 22, 23, codes from 29 up and a negative b, all of which
                // need a Long at least zero.
                val number = value as Long
                number >= 0L
            }
        }
    }

    override fun invoke(value: Any) {
        // All three branches only cast to c, so any other type throws ClassCastException.
        when (b) {
            0 -> value as c
            1 -> value as c
            else -> value as c
        }
    }

    override fun isValid(list: List<*>): Boolean {
        // Every branch needs at least one element, so an empty list fails for any b.
        return when (b) {
            1 -> list.size >= 1
            2 -> list.size >= 1
            18 -> {
                list.size >= 1
            }
            22 -> {
                list.size >= 1
            }
            else -> {
                list.size >= 1
            }
        }
    }
}
