/*
 * Restores objects from Bundles through MultiCallback(kind).fromBundle, where the kind picks the
 * type. Kind 0 gives an ad group, 1 a cue, 4 a selection override, 5 a track selection override, 8
 * loudness info, and 2, 3 and 9 scaled bounds. Missing optional keys fall back to defaults, and
 * keys that only make sense together are read only when both are present. Some required keys throw
 * when absent. The same class also acts as a predicate through test.
 */
package app.validation

import ads.AdGroup
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import media.LoudnessInfo
import media.ScaledBounds
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import selection.SelectionOverride
import selection.TrackSelectionOverride
import source.TrackGroup
import text.Cue

/** MultiCallback rebuilds its objects from a Bundle by kind. */
@RunWith(RobolectricTestRunner::class)
class MultiCallbackTest {
    private fun restore(kind: Int, bundle: Bundle) = MultiCallback(kind).fromBundle(bundle)

    @Test
    fun adGroupFromBundle() {
        // An empty Bundle gives time 0, empty arrays and removed set to false.
        val empty = restore(0, Bundle()) as AdGroup
        assertEquals(0L, empty.adGroupTimeUs)
        assertEquals(0, empty.uris.size + empty.states.size + empty.durationsUs.size)
        assertFalse(empty.removed)

        val uri = Uri.parse("https://example.org/ad.mp4")
        val full = restore(0, Bundle().apply {
            putLong(AdGroup.FIELD_AD_GROUP_TIME_US, 5_000_000L)
            putParcelableArrayList(AdGroup.FIELD_URIS, arrayListOf(uri))
            putIntArray(AdGroup.FIELD_STATES, intArrayOf(1))
            putLongArray(AdGroup.FIELD_DURATIONS_US, longArrayOf(30_000_000L))
            putBoolean(AdGroup.FIELD_REMOVED, true)
        }) as AdGroup
        assertEquals(5_000_000L, full.adGroupTimeUs)
        // The Uri list comes back as an array in the same order.
        assertArrayEquals(arrayOf(uri), full.uris)
        assertArrayEquals(longArrayOf(30_000_000L), full.durationsUs)
        assertTrue(full.removed)
    }

    @Test
    fun cueReadsPairsOnlyWhenComplete() {
        val cue = restore(1, Bundle().apply {
            putCharSequence(Cue.FIELD_TEXT, "Hello")
            putSerializable(Cue.FIELD_TEXT_ALIGNMENT, Layout.Alignment.ALIGN_CENTER)
            putFloat(Cue.FIELD_LINE, 0.9f) // without its line type
            putFloat(Cue.FIELD_TEXT_SIZE, 0.05f)
            putInt(Cue.FIELD_TEXT_SIZE_TYPE, 1)
            putBoolean(Cue.FIELD_WINDOW_COLOR_SET, true) // without a color
            putInt(Cue.FIELD_POSITION_ANCHOR, 2)
        }) as Cue
        assertEquals("Hello", cue.text.toString())
        assertEquals(Layout.Alignment.ALIGN_CENTER, cue.textAlignment)
        // Keys that were never put, such as the multi-row alignment, come back null.
        assertNull(cue.multiRowAlignment)
        // A line without its line type is dropped, so line stays -Float.MAX_VALUE and lineType
        // stays Int.MIN_VALUE.
        assertEquals(-Float.MAX_VALUE, cue.line, 0f)
        assertEquals(Int.MIN_VALUE, cue.lineType)
        assertEquals(0.05f, cue.textSize, 0f)
        assertEquals(1, cue.textSizeType)
        // The flag without a color is ignored as well. windowColorSet stays false and the color
        // keeps its default, 0xFF000000, which is opaque black in ARGB.
        assertFalse(cue.windowColorSet)
        assertEquals(0xFF000000.toInt(), cue.windowColor)
        // The position anchor stands alone and is read as given.
        assertEquals(2, cue.positionAnchor)
        assertEquals(Int.MIN_VALUE, cue.verticalType)
        assertEquals(0f, cue.verticalPositionAnchor, 0f)
    }

    @Test
    fun selectionOverridesNeedTheirFields() {
        val override = restore(4, Bundle().apply {
            putInt(SelectionOverride.FIELD_GROUP_INDEX, 0)
            putIntArray(SelectionOverride.FIELD_TRACKS, intArrayOf(1, 3))
            putInt(SelectionOverride.FIELD_TRACK_TYPE, 2)
        }) as SelectionOverride
        assertArrayEquals(intArrayOf(1, 3), override.tracks)
        assertEquals(2, override.type)
        // Without a group index, restoring fails with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) {
            restore(4, Bundle().apply { putIntArray(SelectionOverride.FIELD_TRACKS, intArrayOf(1)); putInt(SelectionOverride.FIELD_TRACK_TYPE, 2) })
        }
        // Without a tracks array, restoring fails with NullPointerException instead.
        assertThrows(NullPointerException::class.java) {
            restore(4, Bundle().apply { putInt(SelectionOverride.FIELD_GROUP_INDEX, 0); putInt(SelectionOverride.FIELD_TRACK_TYPE, 2) })
        }

        // The track group comes from a nested Bundle that holds its id.
        val group = Bundle().apply { putString(TrackGroup.FIELD_ID, "video") }
        val tracks = restore(5, Bundle().apply {
            putBundle(TrackSelectionOverride.FIELD_TRACK_FORMAT, group)
            putIntArray(TrackSelectionOverride.FIELD_TRACK_SET_IDS, intArrayOf(2, 5))
        }) as TrackSelectionOverride
        assertEquals("video", tracks.trackGroup.id)
        // The int array comes back as a list in the same order.
        assertEquals(listOf(2, 5), tracks.trackIndices)
        val none = restore(5, Bundle().apply {
            putBundle(TrackSelectionOverride.FIELD_TRACK_FORMAT, group)
            putIntArray(TrackSelectionOverride.FIELD_TRACK_SET_IDS, IntArray(0))
        }) as TrackSelectionOverride
        assertTrue(none.trackIndices.isEmpty())
        // Without the nested track-group Bundle, restoring throws NullPointerException.
        assertThrows(NullPointerException::class.java) {
            restore(5, Bundle().apply { putIntArray(TrackSelectionOverride.FIELD_TRACK_SET_IDS, intArrayOf(1)) })
        }
    }

    @Test
    fun loudnessAndScaledBoundsDefaults() {
        val loudness = restore(8, Bundle().apply { putInt(LoudnessInfo.FIELD_PEAK_MDB, -300) }) as LoudnessInfo
        // Only the peak is set, so gain and input loudness default to -1.
        assertEquals(listOf(-1, -300, -1), listOf(loudness.gainMdB, loudness.peakMdB, loudness.inputLoudnessMdB))
        assertNull(loudness.codecConfiguration)
        // Kinds 2, 3 and 9 all build ScaledBounds, and an empty Bundle gives zero edges and scale
        // 1.
        for (kind in intArrayOf(2, 3, 9)) {
            val bounds = restore(kind, Bundle()) as ScaledBounds
            assertEquals(listOf(0, 0, 0), listOf(bounds.left, bounds.top, bounds.right))
            assertEquals(1f, bounds.scale, 0f)
        }
        val bounds = restore(2, Bundle().apply { putInt(ScaledBounds.FIELD_RIGHT, 40); putFloat(ScaledBounds.FIELD_SCALE, 2f) }) as ScaledBounds
        assertEquals(40, bounds.right)
        assertEquals(2f, bounds.scale, 0f)
    }

    @Test
    fun filterAcceptsTextOnly() {
        // Kind 28 accepts 7. Kind 0 casts its argument, so a string passes and an Int fails the
        // cast.
        assertTrue(MultiCallback(28).test(7))
        assertTrue(MultiCallback(0).test("text"))
        assertThrows(ClassCastException::class.java) { MultiCallback(0).test(7) }
    }
}
