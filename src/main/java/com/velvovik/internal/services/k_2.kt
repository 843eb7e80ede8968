package com.velvovik.internal.services

/**
 * One-argument lambda whose body is selected by [kind] and which works on [target].
 * Kind 27 (app.internal.SwitchLambda kind 14) fills the polymorphic descriptor's builder; the
 * stand-in descriptor builder takes no elements, so it adds none.
 */
class k_2(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Unit {

    override fun invoke(builder: Any?) {
    }
}
