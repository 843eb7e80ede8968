/*
 * Checks single values in test and lists in isValid under code b: a Long at least zero, a Double
 * from 0 to 1, a Double above zero for codes 24 and 27, and lists with at least one element. The
 * type a branch casts to must match the argument, or ClassCastException is thrown.
 */
package d0

// Several small validators and callbacks share this class; [b] selects which one runs.
class k_2(@JvmField val b: Int) : rules.Predicate, rules.ValidationRule, util.ListenerEvent {

    /**
     * host and text are dropped; only id reaches b.
     */
    constructor(host: b, text: String, id: Int) : this(id)

    /**
     * Here b 0 wants a Double, unlike b 0 in h_2 and i_2, which want a Long.
     */
    override fun test(value: Any): Boolean {
        return when (b) {
            0 -> {
                val fraction = value as Double
                fraction >= 0.0 && fraction <= 1.0
            }
            1 -> (value as Long) >= 0L
            2 -> (value as Long) >= 0L
            3 -> (value as Long) >= 0L
            4 -> (value as Long) >= 0L
            5 -> (value as Long) >= 0L
            6 -> (value as Long) >= 0L
            9 -> {
                val fraction = value as Double
                fraction >= 0.0 && fraction <= 1.0
            }
            10 -> {
                val number = value as Long
                number >= 0L
            }
            11 -> {
                val number = value as Long
                number >= 0L
            }
            13 -> {
                val fraction = value as Double
                fraction >= 0.0 && fraction <= 1.0
            }
            14 -> {
                val fraction = value as Double
                fraction >= 0.0 && fraction <= 1.0
            }
            15 -> {
                val fraction = value as Double
                fraction >= 0.0 && fraction <= 1.0
            }
            16 -> {
                val fraction = value as Double
                fraction >= 0.0 && fraction <= 1.0
            }
            17 -> {
                val fraction = value as Double
                fraction >= 0.0 && fraction <= 1.0
            }
            18 -> {
                val number = value as Long
                number >= 0L
            }
            19 -> {
                val number = value as Long
                number >= 0L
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
                val amount = value as Double
                // Any positive value passes with no upper bound: 0.0 fails and 250.5 passes,
                // unlike the 0 to 1 check of b 25.
                amount > 0.0
            }
            25 -> {
                val fraction = value as Double
                fraction >= 0.0 && fraction <= 1.0
            }
            26 -> {
                val number = value as Long
                number >= 0L
            }
            27 -> {
                val amount = value as Double
                amount > 0.0
            }
            else -> {
                val number = value as Long
                number >= 0L
            }
        }
    }

    override fun invoke(value: Any) {
        // Each branch only casts to c; a value of another type throws ClassCastException.
        when (b) {
            0 -> value as c
            else -> value as c
        }
    }

    override fun isValid(list: List<*>): Boolean {
        // Listed codes and else alike need at least one element, so an empty list fails for any b.
        return when (b) {
            7 -> list.size >= 1
            8 -> list.size >= 1
            12 -> {
                list.size >= 1
            }
            22 -> {
                list.size >= 1
            }
            23 -> {
                list.size >= 1
            }
            else -> {
                list.size >= 1
            }
        }
    }
}
