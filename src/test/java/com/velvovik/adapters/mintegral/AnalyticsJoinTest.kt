/*
 * Runs three MintegralDispatchTask instances against a player whose analytics collector is a
 * Validator. The tasks first run with only a PlaybackListener registered, so they complete. After
 * a String is registered as well, each task is expected to throw ClassCastException. That shows
 * each event is delivered to the collector's listeners.
 */
package com.velvovik.adapters.mintegral

import app.validation.PlaybackListener
import app.validation.Validator
import common.WeakHolder
import org.junit.Assert.assertThrows
import org.junit.Test
import player.Period
import player.PlayerImpl
import player.PlayerListener
import player.Timeline
import source.PeriodId
import video.VideoEventDispatcher

/** The dispatch tasks send their player's analytics events through its Validator. */
class AnalyticsJoinTest {
    private val player = PlayerImpl().apply {
        playbackInfo.timeline = Timeline(Period("a", 0, 0L))
        playbackInfo.periodId = PeriodId("a", -1, -1, -1)
    }
    /**
     * Also installed as the player's analyticsCollector, so the tasks' events go through this
     * Validator.
     */
    private val collector = Validator(player).also { player.analyticsCollector = it }
    private val listener = object : PlayerListener { override fun getPlayer(): PlayerImpl = this@AnalyticsJoinTest.player }

    @Test
    fun decoderAndErrorEventsReachTheCollectorsListeners() {
        val dispatcher = VideoEventDispatcher().apply { this.listener = this@AnalyticsJoinTest.listener }
        val tasks = listOf(
            MintegralDispatchTask(7, WeakHolder(listener, 1), "audio-decoder"),
            MintegralDispatchTask(15, dispatcher, "video-decoder"),
            MintegralDispatchTask(17, dispatcher, RuntimeException("codec"))
        )
        collector.observer.add(object : PlaybackListener {})
        // Succeeds because every registered listener is still a PlaybackListener.
        tasks.forEach { it.run() }

        // The events only accept PlaybackListeners, so a listener of another type shows that each arrives.
        collector.observer.add("not a listener")
        tasks.forEach { task -> assertThrows(ClassCastException::class.java) { task.run() } }
    }
}
