/*
 * Builds a player over a two-period timeline and a Validator whose observer list holds one
 * StatsCollector. Events go out through dispatch, and the tests read the totals the collector
 * keeps. currentState builds a PositionUpdate from the player's position and period. Each event
 * object carries its own kind. Some kinds record nothing but still cast the listener they are
 * given.
 */
package app.validation

import decoder.DecoderCounters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import player.Period
import player.PlaybackFailure
import player.PlayerImpl
import player.Timeline
import source.PeriodId

/** The playback events update a StatsCollector when the player's collector sends them. */
class PlaybackStatsTest {
    /**
     * Period a lies in window 0 and period b in window 1.
     */
    private val timeline = Timeline(Period("a", 0, 0L), Period("b", 1, 0L))
    private val player = PlayerImpl().apply {
        playbackInfo.timeline = timeline
        playbackInfo.periodId = PeriodId("b", -1, -1, -1)
        playbackInfo.positionUs = 2_500_000L
    }
    private val collector = Validator(player)
    /**
     * It is registered before any test dispatches, so every event reaches it.
     */
    private val stats = StatsCollector().also { collector.observer.add(it) }

    /**
     * Uses the given id as both periods of the update, with zero positions and window 0.
     */
    private fun update(from: PeriodId?) =
        PositionUpdate(0L, timeline, 0, from, 0L, timeline, 0, from, 0L, 0L)

    @Test
    fun currentStateIsThePlayersPositionAndPeriod() {
        val state = collector.currentState()
        // The player is in period b, so both window indexes are 1 and both ids are the player's.
        // The 2.5 s position fills three slots, and the last value is 0.
        assertEquals(PositionUpdate(2_500_000L, timeline, 1, player.playbackInfo.periodId,
            2_500_000L, timeline, 1, player.playbackInfo.periodId, 2_500_000L, 0L), state)
        assertEquals(state.hashCode(), collector.currentState().hashCode())
        assertNotEquals(update(null), state)
        // While the timeline is empty there is no period and the masking window is used.
        player.playbackInfo.timeline = Timeline()
        player.maskingWindowIndex = 4
        assertNull(collector.currentState().fromPeriodId)
        assertEquals(4, collector.currentState().toWindowIndex)
    }

    @Test
    fun errorEventStoresTheLastError() {
        val state = collector.currentState()
        // Kind 0 stores nothing, so lastError stays null.
        collector.dispatch(state, 1010, FieldAssigner(state, PlaybackFailure("first"), 0))
        assertNull(stats.lastError)
        val second = PlaybackFailure("second")
        collector.dispatch(state, 1010, FieldAssigner(state, PlaybackFailure("first"), 1))
        // Each kind 1 error replaces the stored one, so only the latest is kept.
        collector.dispatch(state, 1010, FieldAssigner(state, second, 1))
        assertSame(second, stats.lastError)
    }

    @Test
    fun decoderCountsAddUp() {
        val counters = DecoderCounters().apply { droppedCount = 3; skippedCount = 2 }
        collector.dispatch(update(null), 1020, OffsetAccumulator(1, update(null), counters))
        collector.dispatch(update(null), 1020, OffsetAccumulator(1, update(null), counters))
        // Other kinds only check the listener.
        collector.dispatch(update(null), 1020, OffsetAccumulator(2, update(null), counters))
        // The two kind 1 events add 3 + 3 dropped and 2 + 2 skipped; the kind 2 event adds
        // nothing.
        assertEquals(6L, stats.totalDroppedCount)
        assertEquals(4L, stats.totalSkippedCount)
        // Invoking with an object that is not a listener fails the cast.
        assertThrows(ClassCastException::class.java) { OffsetAccumulator(1, null, counters).invoke(Any()) }
    }

    @Test
    fun playedTimeAddsUpPerSession() {
        val a = PeriodId("a", -1, -1, -1)
        val ad = PeriodId("a", 0, 0, -1)
        collector.dispatch(update(a), 1, PlaybackTimeTracker(update(a), 1, 1500L, 0L, 1))
        collector.dispatch(update(a), 1, PlaybackTimeTracker(update(a), 2, 500L, 0L, 1))
        // Sessions are told apart by window and period id, so the ad in period a gets its own
        // session.
        collector.dispatch(update(ad), 1, PlaybackTimeTracker(update(ad), 1, 300L, 0L, 1))
        // No "from" period, or kind 0: nothing is recorded.
        collector.dispatch(update(null), 1, PlaybackTimeTracker(update(null), 1, 900L, 0L, 1))
        collector.dispatch(update(a), 1, PlaybackTimeTracker(update(a), 1, 900L, 0L, 0))

        val registry = stats.sessionRegistry
        val content = registry.getSession(0, a).id
        val adSession = registry.getSession(0, ad).id
        assertNotEquals(content, adSession)
        // Content adds 1500 + 500 = 2000 and counts 1 + 2 = 3 from the second argument, while the
        // ad has 300 and 1.
        assertEquals(mapOf(content to 2000L, adSession to 300L), stats.durationBySession)
        assertEquals(mapOf(content to 3L, adSession to 1L), stats.countBySession)
        // The session is that of the period's window: period "b" lies in window 1.
        val b = PeriodId("b", -1, -1, -1)
        collector.dispatch(update(b), 1, PlaybackTimeTracker(update(b), 1, 10L, 0L, 1))
        // The b update is filed under window 1's session, with 10.
        assertEquals(10L, stats.durationBySession[registry.getSession(1, b).id])
    }
}
