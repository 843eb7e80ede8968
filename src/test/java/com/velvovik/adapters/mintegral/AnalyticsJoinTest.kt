package com.velvovik.adapters.mintegral

import app.validation.PlaybackListener
import app.validation.Validator
import common.WeakHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import player.Period
import player.PlayerImpl
import player.PlayerListener
import player.Timeline
import source.PeriodId
import video.VideoEventDispatcher

/** D7 with L7: the dispatch tasks send their player's analytics events through its Validator. */
class AnalyticsJoinTest {
    private val player = PlayerImpl().apply {
        playbackInfo.timeline = Timeline(Period("a", 0, 0L))
        playbackInfo.periodId = PeriodId("a", -1, -1, -1)
        playbackInfo.positionUs = 40_000L
    }
    private val collector = Validator(player).also { player.analyticsCollector = it }
    private val listener = object : PlayerListener { override fun getPlayer(): PlayerImpl = this@AnalyticsJoinTest.player }

    @Test
    fun decoderAndErrorEventsReachTheCollectorsListeners() {
        collector.observer.add(object : PlaybackListener {})
        MintegralDispatchTask(7, WeakHolder(listener, 1), "audio-decoder").run()
        val dispatcher = VideoEventDispatcher().apply { this.listener = this@AnalyticsJoinTest.listener }
        MintegralDispatchTask(15, dispatcher, "video-decoder").run()
        MintegralDispatchTask(17, dispatcher, RuntimeException("codec")).run()
        assertEquals(setOf(1012, 1019, 1030), collector.states.keys)
        assertEquals(collector.currentState(), collector.states[1030])
        assertEquals(40_000L, collector.states[1012]!!.toPositionUs)

        // The events only accept PlaybackListeners.
        collector.observer.add("not a listener")
        assertThrows(ClassCastException::class.java) { MintegralDispatchTask(7, WeakHolder(listener, 1), "x").run() }
    }
}
