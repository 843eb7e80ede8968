package core

import android.graphics.Typeface

/** Typeface for a font family (null: the default) and weight. */
fun interface DivTypefaceProvider {
    /**
     * A fun interface, so a lambda can serve as the provider.
     */
    fun getTypeface(fontFamily: String?, fontWeight: Int): Typeface?
}
