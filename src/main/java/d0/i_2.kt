/*
 * Checks single values in test and lists in isValid under code b: a Long at least zero, a Long
 * above zero for codes 4 and 5, a Double from 0 to 1, and lists with at least one element. The
 * constructor keeps only id as b.
 */
package d0

// Several small validators and callbacks share this class; [b] selects which one runs.
class i_2(@JvmField val b: Int) : rules.Predicate, rules.ValidationRule, util.ListenerEvent {

    /**
     * host, text, firstValue and secondValue are dropped, so two instances with the same id behave
     * alike.
     */
    constructor(host: b, text: String, firstValue: Long, secondValue: Long, id: Int) : this(id)

    /**
     * Codes without a branch, including 1, 2, 15, 22, 23, codes from 28 up and a negative b, fall
     * to else, which here wants a Double from 0 to 1; passing a Long there throws
     * ClassCastException.
     */
    override fun test(value: Any): Boolean {
        return when (b) {
            0 -> (value as Long) >= 0L
            3 -> {
                val fraction = value as Double
                // 0.0 and 1.0 pass; 1.01 and -0.5 fail.
                fraction >= 0.0 && fraction <= 1.0
            }
            // This check is strict: 0 fails for b 4, while b 6 accepts it.
            4 -> (value as Long) > 0L
            5 -> (value as Long) > 0L
            6 -> (value as Long) >= 0L
            7 -> (value as Long) >= 0L
            8 -> (value as Long) >= 0L
            9 -> (value as Long) >= 0L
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
            else -> {
                val fraction = value as Double
                fraction >= 0.0 && fraction <= 1.0
            }
        }
    }

    override fun invoke(value: Any) {
        // Each branch only casts to c; no other effect follows.
        when (b) {
            0 -> value as c
            else -> value as c
        }
    }

    override fun isValid(list: List<*>): Boolean {
        // Every branch asks for at least one element, so an empty list fails for any b.
        return when (b) {
            1 -> list.size >= 1
            2 -> list.size >= 1
            15 -> {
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
