package preloaders

import dorrarix.CustomViewPreloader
import dorrarix.ReferenceHolder

/** The custom view preloader used when none is set: it loads nothing ahead. */
class DefaultPreloader : CustomViewPreloader {

    /**
     * One shared instance, made with a null reference.
     */
    companion object {
        /** The reference of a preload that loads nothing. */
        @JvmField
        val EMPTY_REFERENCE = ReferenceHolder(null)
    }
}
