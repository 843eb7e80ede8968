package d0

import i8.a7_2
import i8.d7_2
import i8.j6_2
import i8.k6_2
import i8.l6_2
import i8.m6_2
import i8.n6_2
import i8.p6_2

// Several small validators and callbacks share this class; [b] selects which one runs.
// The bare static reads keep the owning classes initialized.
class h_2(@JvmField val b: Int) : t1.j_2<Any>, j7.n_2<Any>, j7.e<Any> {

    /**
     * Only the order of the arguments picks the mode: (mode, value) gives 1 and (value, mode)
     * gives 0. None of the arguments is stored.
     */
    constructor(host: b, mode: Int, value: Long) : this(1)

    constructor(host: b, value: Long, mode: Int) : this(0)

    /**
     * The value is cast to the type the mode expects, so a value of the wrong type throws
     * ClassCastException instead of returning false.
     */
    override fun d(value: Any): Boolean {
        return when (b) {
            // Modes 0 to 5 accept any non-negative Long, zero included.
            0 -> (value as Long) >= 0L
            1 -> (value as Long) >= 0L
            2 -> (value as Long) >= 0L
            3 -> (value as Long) >= 0L
            4 -> (value as Long) >= 0L
            5 -> (value as Long) >= 0L
            // Text modes reject only the empty string; a blank string such as " " passes.
            7 -> {
                val text = value as String
                j6_2.e_3
                text.length >= 1
            }
            8 -> {
                val text = value as String
                j6_2.e_3
                text.length >= 1
            }
            11 -> {
                val text = value as String
                l6_2.d_3
                text.length >= 1
            }
            12 -> {
                val text = value as String
                l6_2.d_3
                text.length >= 1
            }
            13 -> {
                val text = value as String
                l6_2.d_3
                text.length >= 1
            }
            14 -> {
                val text = value as String
                l6_2.d_3
                text.length >= 1
            }
            15 -> {
                val number = value as Long
                n6_2.d
                number >= 0L
            }
            16 -> {
                val number = value as Long
                p6_2.c
                number >= 0L
            }
            17 -> {
                val number = value as Long
                p6_2.c
                number >= 0L
            }
            18 -> {
                // Fractions must lie in the closed range 0.0 to 1.0, so 0.0 and 1.0 pass and 1.01
                // fails. NaN fails both comparisons.
                val fraction = value as Double
                a7_2.N
                fraction >= 0.0 && fraction <= 1.0
            }
            19 -> {
                val number = value as Long
                a7_2.N
                // Zero is rejected here, while the neighbouring modes accept it.
                number > 0L
            }
            20 -> {
                val number = value as Long
                a7_2.N
                number >= 0L
            }
            21 -> {
                val number = value as Long
                a7_2.N
                number >= 0L
            }
            22 -> {
                val number = value as Long
                a7_2.N
                number >= 0L
            }
            23 -> {
                val number = value as Long
                a7_2.N
                number >= 0L
            }
            24 -> {
                val number = value as Long
                a7_2.N
                number >= 0L
            }
            26 -> {
                val fraction = value as Double
                d7_2.L
                fraction >= 0.0 && fraction <= 1.0
            }
            27 -> {
                val number = value as Long
                d7_2.L
                number >= 0L
            }
            28 -> {
                val number = value as Long
                d7_2.L
                number >= 0L
            }
            else -> {
                val number = value as Long
                d7_2.L
                number >= 0L
            }
        }
    }

    /**
     * Only checks that the value is a c. Any other type throws.
     */
    override fun invoke(value: Any) {
        when (b) {
            0 -> value as c
            else -> value as c
        }
    }

    /**
     * A list passes only with at least one element, so an empty list fails in every mode.
     */
    override fun isValid(list: List<Any>): Boolean {
        return when (b) {
            6 -> {
                k6_2.f
                list.size >= 1
            }
            9 -> {
                m6_2.e_3
                list.size >= 1
            }
            10 -> {
                m6_2.e_3
                list.size >= 1
            }
            else -> {
                a7_2.N
                list.size >= 1
            }
        }
    }
}
