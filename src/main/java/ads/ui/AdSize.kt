/*
 * AdSize is an immutable width and height pair with value equality, conversion to pixels through
 * the display density, and a lookup of the first standard format that fits inside it; the three
 * standard formats are shared companion instances.
 */
package ads.ui

import android.content.Context

class AdSize(@JvmField val width: Int, @JvmField val height: Int) {
    // Returns the first standard size, in order of preference, that fits inside this size.
    fun findBestFit(): AdSize? {
        // Example: 400 by 100 fails MEDIUM_RECTANGLE on height and LARGE_BANNER on width, so
        // BANNER is returned; anything narrower than 300 or shorter than 50 gets null.
        val possibleSizes = arrayOf(MEDIUM_RECTANGLE, LARGE_BANNER, BANNER)
        for (possibleSize in possibleSizes) {
            if (width >= possibleSize.width && height >= possibleSize.height) return possibleSize
        }
        return null
    }

    fun heightInPixels(context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        // Adding 0.5f before truncating rounds to the nearest pixel: 50 at density 2.625 gives
        // 131.25 + 0.5 = 131.75, so 131.
        return (height * displayMetrics.density + 0.5f).toInt()
    }

    fun widthInPixels(context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        return (width * displayMetrics.density + 0.5f).toInt()
    }

    override fun equals(other: Any?): Boolean {
        return (other is AdSize && other.width == width && other.height == height)
    }

    override fun hashCode(): Int {
        return width * 31 + height
    }

    override fun toString(): String {
        return "($width, $height)"
    }

    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)

        @JvmField
        val LARGE_BANNER = AdSize(728, 90)

        @JvmField
        val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}
