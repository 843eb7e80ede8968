package app.validation

import collect.ArrayFrozenList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import player.Period
import player.PlayerImpl
import player.Timeline
import source.PeriodId

/** SelectionTracker picks the tracked period that matches the player and keeps their timelines. */
class SelectionTrackerTest {
    // Period "p" sits 1 s into its window and has ad groups at 0 s and 5 s.
    private val timeline = Timeline(Period("p", 0, 1_000_000L, 0L, 5_000_000L), Period("q", 1, 0L))
    private val player = PlayerImpl().apply { playbackInfo.timeline = timeline }

    /**
     * positionUs is the position inside the period, not the window.
     */
    private fun play(periodId: PeriodId, contentUs: Long) {
        player.playbackInfo.periodId = periodId
        player.playbackInfo.positionUs = contentUs
    }

    private fun content(uid: Any, nextAdGroup: Int) = PeriodId(uid, -1, -1, nextAdGroup)

    @Test
    fun findsTheTrackedPeriodMatchingThePlayer() {
        // 2 s into the period (3 s into the window), after the ad group at 0 s: the next one is
        // ad group 1, at 5 s.
        play(content("p", 1), 2_000_000L)
        // The two equal "p" entries both match, and the first of them, at index 2, is the one
        // returned.
        val candidates = ArrayFrozenList(content("q", 1), content("p", -1), content("p", 1), content("p", 1))
        val found = SelectionTracker.findPeriod(player, candidates, null, Period())
        assertSame(candidates[2], found)
        // 6 s into the period: no ad group follows.
        play(content("p", -1), 6_000_000L)
        // A next ad group of -1 now matches the entry with no following ad.
        assertSame(candidates[1], SelectionTracker.findPeriod(player, candidates, null, Period()))

        // During an ad the group and the index in the group must match.
        val ad = PeriodId("p", 1, 2, -1)
        play(ad, 0L)
        val ads = ArrayFrozenList(PeriodId("p", 1, 1, -1), PeriodId("p", 1, 2, -1))
        assertSame(ads[1], SelectionTracker.findPeriod(player, ads, null, Period()))
        // A content id never matches while the player is in an ad.
        assertNull(SelectionTracker.findPeriod(player, ArrayFrozenList(content("p", 1)), null, Period()))
    }

    @Test
    fun loadingPeriodOnlyWhenTheListIsEmpty() {
        play(content("p", 1), 2_000_000L)
        val loading = content("p", 1)
        // The loading period is returned only when the list is empty and it matches the player.
        assertSame(loading, SelectionTracker.findPeriod(player, ArrayFrozenList.EMPTY, loading, Period()))
        // With a non-empty list the loading period is ignored, even though it matches.
        assertNull(SelectionTracker.findPeriod(player, ArrayFrozenList(content("q", -1)), loading, Period()))
        assertNull(SelectionTracker.findPeriod(player, ArrayFrozenList.EMPTY, content("q", 0), Period()))
        // An empty timeline has no current period, so nothing matches.
        player.playbackInfo.timeline = Timeline()
        assertNull(SelectionTracker.findPeriod(player, ArrayFrozenList(loading), loading, Period()))
    }

    @Test
    fun matchingRules() {
        val contentId = content("p", 2)
        // The arguments are uid, whether an ad plays, ad group, ad index and next ad group. For
        // content only the uid and next ad group are compared.
        assertTrue(SelectionTracker.isPeriodMatching(contentId, "p", false, -1, -1, 2))
        assertFalse(SelectionTracker.isPeriodMatching(contentId, "p", false, -1, -1, 1))
        assertFalse(SelectionTracker.isPeriodMatching(contentId, "q", false, -1, -1, 2))
        // A content id does not match while an ad plays, even with the same uid.
        assertFalse(SelectionTracker.isPeriodMatching(contentId, "p", true, 0, 0, 2))
        val adId = PeriodId("p", 0, 1, -1)
        // For an ad the next ad group is not compared, so 5 still matches.
        assertTrue(SelectionTracker.isPeriodMatching(adId, "p", true, 0, 1, 5))
        assertFalse(SelectionTracker.isPeriodMatching(adId, "p", true, 0, 0, 5))
        // An ad id does not match when no ad is playing.
        assertFalse(SelectionTracker.isPeriodMatching(adId, "p", false, 0, 1, -1))
    }

    @Test
    fun keepsATimelinePerTrackedId() {
        val tracker = SelectionTracker(Period())
        val reading = content("p", 0)
        val playing = content("q", 0)
        tracker.readingPeriod = reading
        tracker.loadingPeriod = reading
        tracker.playingPeriod = playing
        // Each tracked id (reading, loading, playing) is given the timeline passed in.
        tracker.updateTimelines(timeline)
        assertSame(timeline, tracker.periodTimelines[reading])
        assertSame(timeline, tracker.periodTimelines[playing])

        // A new timeline without "q" keeps the stored one for it; an id never stored is dropped.
        val onlyP = Timeline(Period("p", 0, 0L))
        val gone = content("r", 0)
        tracker.loadingPeriod = gone
        tracker.updateTimelines(onlyP)
        // "p" is in the new timeline, so its id takes the new one.
        assertSame(onlyP, tracker.periodTimelines[reading])
        assertSame(timeline, tracker.periodTimelines[playing])
        assertNull(tracker.periodTimelines[gone])

        // With a list, its ids and the playing one are kept; the others lose their timeline.
        tracker.additionalPeriods = ArrayFrozenList(playing)
        tracker.updateTimelines(onlyP)
        assertSame(timeline, tracker.periodTimelines[playing])
        assertNull(tracker.periodTimelines[reading])
    }
}
