/*
 * Checks hash() on the style wrappers and their payloads. Each wrapper adds a fixed offset to its
 * payload's hash. Within a family the offset grows by 31 per variant: 31, 62, 93, 124, 155. A
 * wrapper keeps its result in cachedHash, and later calls return that field. Payloads hash by
 * their content. EmptyValue and UnsetValue hash to their class. A subclass that no branch covers
 * throws NoWhenBranchMatchedException.
 */
package app.style

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The style variants' cached hashes. */
class StyleHashTest {
    @Test
    fun backgroundHashAddsVariantOffsetAndCaches() {
        val solid = SolidBackground(0xFF00FF00.toInt())
        val value = BackgroundSolid(solid)
        // The solid variant is first in its family, so it gives the payload hash plus 31. The same
        // number is then found in cachedHash.
        assertEquals(solid.hash() + 31, value.hash())
        assertEquals(solid.hash() + 31, value.cachedHash)
        // Later calls return the cached value, not a new computation.
        value.cachedHash = 7
        assertEquals(7, value.hash())

        val image = ImageBackground("https://example.org/a.png", 0.5)
        assertEquals(image.hash() + 62, BackgroundImage(image).hash())
    }

    @Test
    fun everyVariantHasItsOffset() {
        val url = UrlImage("file:///sdcard/a.png")
        val tile = ImageBackground("asset://tile.png", 1.0)
        assertEquals(url.hash() + 31, ImageFile(url).hash())
        assertEquals(url.hash() + 62, ImageAsset(url).hash())
        assertEquals(url.hash() + 93, ImageResource(url).hash())
        assertEquals(url.hash() + 124, ImageUrl(url).hash())
        // Tile is the fifth image variant, so it adds 5 × 31 = 155 to its ImageBackground hash.
        assertEquals(tile.hash() + 155, ImageTile(tile).hash())

        val empty = EmptyValue()
        assertEquals(empty.hash() + 31, LinearGradient(empty).hash())
        assertEquals(empty.hash() + 62, RadialGradient(empty).hash())

        val absolute = AbsoluteLength(16)
        val relative = RelativeLength(0.25)
        assertEquals(absolute.hash() + 31, LengthAbsolute(absolute).hash())
        assertEquals(relative.hash() + 62, LengthRelative(relative).hash())

        val timing = TransitionTiming(300, 50)
        val easing = EasingSpec("ease_in_out")
        assertEquals(timing.hash() + 31, TransitionTime(timing).hash())
        assertEquals(easing.hash() + 62, TransitionEasing(easing).hash())
    }

    @Test
    fun payloadHashFollowsContent() {
        assertEquals(SolidBackground(1).hash(), SolidBackground(1).hash())
        assertNotEquals(SolidBackground(1).hash(), SolidBackground(2).hash())
        assertEquals(UrlImage("a").hash(), UrlImage("a").hash())
        assertNotEquals(UrlImage("a").hash(), UrlImage("b").hash())
        assertNotEquals(ImageBackground("a", 0.0).hash(), ImageBackground("a", 1.0).hash())
        assertNotEquals(AbsoluteLength(0).hash(), AbsoluteLength(1).hash())
        assertNotEquals(RelativeLength(0.0).hash(), RelativeLength(1.0).hash())
        assertNotEquals(EasingSpec("linear").hash(), EasingSpec("ease_in").hash())
        // Swapping the two numbers changes the hash, so the order of the fields matters.
        assertNotEquals(TransitionTiming(100, 0).hash(), TransitionTiming(0, 100).hash())
    }

    @Test
    fun emptyAndUnsetHashToTheirClass() {
        // EmptyValue hashes to its Java class's hashCode, so all instances agree.
        assertEquals(EmptyValue::class.java.hashCode(), EmptyValue().hash())
        assertEquals(EmptyValue().hash(), EmptyValue().hash())
        assertEquals(UnsetValue::class.java.hashCode(), UnsetValue().hash())
    }

    @Test
    fun unknownVariantThrows() {
        // An anonymous subclass matches none of the branches in hash(), which then throws.
        assertThrows(NoWhenBranchMatchedException::class.java) { object : BackgroundValue() {}.hash() }
        assertThrows(NoWhenBranchMatchedException::class.java) { object : GradientValue() {}.hash() }
        assertThrows(NoWhenBranchMatchedException::class.java) { object : ImageValue() {}.hash() }
        assertThrows(NoWhenBranchMatchedException::class.java) { object : LengthValue() {}.hash() }
        assertThrows(NoWhenBranchMatchedException::class.java) { object : TransitionValue() {}.hash() }
    }
}
