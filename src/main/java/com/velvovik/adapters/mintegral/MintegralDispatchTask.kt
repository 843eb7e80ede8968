/*
 * Runs one deferred action selected by taskType, casting target and payload to the types that
 * branch expects, so each caller must pair a taskType with matching argument types or run() throws
 * ClassCastException. Branch 0 finishes a MintegralNativeAd load by building its view. Other
 * branches start a consent flow, show an ad, apply player playback updates, deliver player
 * messages, send analytics events, release an audio track, acquire a session, complete a task,
 * refresh source info, report the network type and set a date input error. The remaining branches
 * forward their arguments to static methods.
 */
package com.velvovik.adapters.mintegral

import android.app.Activity
import android.content.Context
import android.media.AudioTrack
import android.os.Looper
import android.widget.RelativeLayout

import analytics.StringEvent

import audio.AudioOutput

import callbacks.BannerCallback

import com.velvovik.internal.consent.ConsentController
import common.WeakHolder
import com.velvovik.internal.integration.IntegrationInfo
import com.velvovik.internal.integration.IntegrationScreen
import com.velvovik.mediation.AdUnit
import com.velvovik.mediation.MediationAdapter
import com.google.android.material.datepicker.i_2
import com.google.android.material.datepicker.m0_2
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.i8_2
import com.inmobi.media.zc
import com.mbridge.msdk.out.Campaign

import drm.SessionReference

import extractor.SeekIndex
import extractor.UnseekableIndex

import ads.ui.ConsentFlowRequest

import app.net.errors.ErrorDetails
import app.validation.RangeValidator
import app.validation.Validator

import platform.NetworkTypeMonitor
import platform.PlayerLog

import player.CombinedTimeline
import player.Timeline
import player.PlaybackFailure
import player.PlaybackUpdate
import player.PlayerImpl
import player.PlayerInternal
import player.PlayerListener
import player.SourceHolder
import player.TargetMessage
import player.TrackFormat

import source.ProgressiveSource

import sync.Gate

import tasks.PendingTask
import tasks.TaskQueue

import util.NetworkTypeListener
import util.StateChecks

import video.VideoDimensions
import video.VideoEventDispatcher


import java.util.Arrays
import java.util.Date

import org.json.JSONObject

/**
 * Runs one of several deferred actions, selected by [taskType], on [target] with [payload].
 */
class MintegralDispatchTask(
    val taskType: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                // MintegralNativeAd.onAdLoaded schedules this only with a non-empty list, so
                // campaigns[0] exists; any further campaigns are ignored.
                val campaigns = target as List<*>
                val nativeAd = payload as MintegralNativeAd
                val kit = MintegralNativeContent(campaigns[0] as Campaign, nativeAd.nativeHandler, nativeAd)
                // The handler now belongs to the content object, so the ad drops its own
                // reference.
                nativeAd.nativeHandler = null
                nativeAd.impression = kit.createView(nativeAd, nativeAd.size)
                // nativeKit is set only when a view was created; otherwise impression stays null
                // and MintegralNativeAd.getView returns null.
                if (nativeAd.impression != null) {
                    nativeAd.nativeKit = kit
                }
            }

            1 -> (target as ConsentController).runFlow(payload as ConsentFlowRequest, false, true)
            2 -> {
                val agent = target as AdUnit
                val activity = payload as Activity
                // Any Throwable from showAd is reported through onAdFailedToShow and does not
                // escape the runnable.
                try {
                    agent.showAd(activity)
                } catch (e: Throwable) {
                    agent.onAdFailedToShow(e)
                }
            }

            3 -> (target as IntegrationScreen).showInfo(payload as IntegrationInfo)
            4 -> MediationAdapter.dispatch(target as MediationAdapter, payload as String)
            5 -> {
                val playerImpl = target as PlayerImpl
                val update = payload as PlaybackUpdate
                // Acks are counted down and the update is applied only when none remain. Example:
                // with 2 pending, an update acking 1 leaves 1 and changes only the pending flags;
                // a later update acking 1 reaches 0 and is applied.
                playerImpl.pendingOperationAcks -= update.operationAcks
                val pendingAcks = playerImpl.pendingOperationAcks
                // Discontinuity and play-when-ready reasons carry over from updates that were not
                // yet applied, so the eventual apply still sees them.
                if (update.positionDiscontinuity) {
                    playerImpl.pendingDiscontinuityReason = update.discontinuityReason
                    playerImpl.pendingDiscontinuity = true
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    playerImpl.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason
                }
                if (pendingAcks == 0) {
                    val newTimeline = update.playbackInfo.timeline
                    // When the timeline changes from non-empty to empty, the masking window index
                    // and position are reset to -1 and 0.
                    if (!playerImpl.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                        playerImpl.maskingWindowIndex = -1
                        playerImpl.maskingWindowPositionMs = 0L
                    }
                    if (!newTimeline.isEmpty()) {
                        // The new timeline must be a CombinedTimeline with one child per source
                        // holder; checkState fails on a count mismatch, and each holder then
                        // receives the child at its own index.
                        val timelines = Arrays.asList(*(newTimeline as CombinedTimeline).timelines)
                        StateChecks.checkState(timelines.size == playerImpl.sourceHolders.size)
                        for (index in timelines.indices) {
                            (playerImpl.sourceHolders[index] as SourceHolder).timeline =
                                timelines[index] as Timeline
                        }
                    }
                    var positionDiscontinuity = true
                    var discontinuityWindowStartPositionUs = -9223372036854775807L
                    if (playerImpl.pendingDiscontinuity) {
                        // No discontinuity is reported when the period is unchanged and the
                        // reported start position equals the current position.
                        if (update.playbackInfo.periodId == playerImpl.playbackInfo.periodId &&
                            update.playbackInfo.discontinuityStartPositionUs == playerImpl.playbackInfo.positionUs
                        ) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            // For a non-ad period on a non-empty timeline, the period-relative
                            // start becomes a window position. Example: start 5,000,000 plus
                            // positionInWindowUs 2,000,000 gives 7,000,000. Otherwise the raw
                            // start is used.
                            discontinuityWindowStartPositionUs =
                                if (!newTimeline.isEmpty() && !update.playbackInfo.periodId.isAd()) {
                                    val playbackInfo = update.playbackInfo
                                    val periodId = playbackInfo.periodId
                                    val startPositionUs = playbackInfo.discontinuityStartPositionUs
                                    val period = playerImpl.period
                                    newTimeline.getPeriodByUid(periodId.periodUid, period)
                                    startPositionUs + period.positionInWindowUs
                                } else {
                                    update.playbackInfo.discontinuityStartPositionUs
                                }
                        }
                    } else {
                        // With no pending discontinuity, nothing is reported and the start
                        // position stays at the same constant used as the initial value above.
                        discontinuityWindowStartPositionUs = -9223372036854775807L
                        positionDiscontinuity = false
                    }
                    // Cleared before applying, so the next batch of updates starts without a
                    // pending discontinuity.
                    playerImpl.pendingDiscontinuity = false
                    playerImpl.updatePlaybackInfo(
                        update.playbackInfo,
                        1,
                        playerImpl.pendingPlayWhenReadyChangeReason,
                        positionDiscontinuity,
                        playerImpl.pendingDiscontinuityReason,
                        discontinuityWindowStartPositionUs
                    )
                }
            }

            6 -> {
                target as PlayerInternal
                val message = payload as TargetMessage
                try {
                    synchronized(message) {}
                    try {
                        // markAsProcessed runs in finally, so the message is marked even when the
                        // handler throws. A PlaybackFailure is logged and rethrown as a
                        // RuntimeException.
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        message.markAsProcessed(true)
                    }
                } catch (e: PlaybackFailure) {
                    PlayerLog.error(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e
                    )
                    throw RuntimeException(e)
                }
            }

            7 -> {
                val holder = target as WeakHolder
                val decoderName = payload as String
                // The holder's value must be a PlayerListener. The decoder name is dispatched with
                // the collector's current state.
                val listener = holder.value as PlayerListener
                val collector = listener.player.analyticsCollector as Validator
                val eventInfo = collector.currentState()
                collector.dispatch(eventInfo, 1012, StringEvent(eventInfo, decoderName, 1))
            }

            8 -> {
                val audioTrack = target as AudioTrack
                val releasedSignal = payload as Gate
                try {
                    // The gate opens in finally, so waiters are released even if flush or release
                    // throws.
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    releasedSignal.open()
                    synchronized(AudioOutput.releaseLock) {
                        // The count is shared by all pending releases and changed only under
                        // releaseLock. The release that brings it to 0 shuts down the executor and
                        // nulls it. Example: 2 pending, the first finishing leaves 1 and the
                        // second leaves 0, which triggers shutdown.
                        if (--AudioOutput.pendingReleaseCount == 0) {
                            AudioOutput.releaseExecutor.shutdown()
                            AudioOutput.releaseExecutor = null
                        }
                    }
                }
            }

            9 -> {
                val reference = target as SessionReference
                val format = payload as TrackFormat
                val manager = reference.manager
                // A reference released before this ran gets no session and is not added to
                // manager.n.
                if (manager.p != 0 && !reference.released) {
                    val looper: Looper = manager.t
                    reference.session = manager.e(looper, reference.eventDispatcher, format, false)
                    manager.n.add(reference)
                }
            }

            10 -> {
                val task = target as PendingTask
                // Completes the queue with the result of the task's source.
                TaskQueue.complete(payload as TaskQueue, task.source.result)
            }

            11 -> {
                val mediaSource = target as ProgressiveSource
                val seekIndex = payload as SeekIndex
                // When metadata headers are present, the source is made unseekable, but durationUs
                // is still taken from the given index.
                mediaSource.seekIndex = if (mediaSource.metadataHeaders == null) {
                    seekIndex
                } else {
                    UnseekableIndex(-9223372036854775807L)
                }
                mediaSource.durationUs = seekIndex.durationUs
                // Treated as live only when the length is unknown and the duration equals the
                // constant above. That case gives dataType 7; every other case gives 1.
                val isLive = !mediaSource.lengthKnown && seekIndex.durationUs == -9223372036854775807L
                mediaSource.isLive = isLive
                mediaSource.dataType = if (isLive) 7 else 1
                // The listener hears the refreshed values before prepare finishes, and
                // maybeFinishPrepare runs only while the source is not yet prepared.
                mediaSource.listener.onSourceInfoRefreshed(
                    mediaSource.durationUs,
                    seekIndex.isSeekable,
                    mediaSource.isLive
                )
                if (!mediaSource.prepared) {
                    mediaSource.maybeFinishPrepare()
                }
            }

            12 -> {
                (target as WeakHolder).value
                throw NullPointerException()
            }

            13 -> {
                target as ErrorDetails
                throw NullPointerException()
            }

            14 -> {
                val monitor = target as NetworkTypeMonitor
                val listener = payload as NetworkTypeListener
                // Only the read happens under monitor.lock; the listener is called after the lock
                // is released.
                val networkType = synchronized(monitor.lock) { monitor.networkType }
                listener.onNetworkTypeChanged(networkType)
            }

            15 -> {
                val dispatcher = target as VideoEventDispatcher
                val decoderName = payload as String
                // Same path as branch 7, but the listener comes from the dispatcher and the
                // StringEvent flag is 0.
                val collector = (dispatcher.listener as PlayerListener).player.analyticsCollector as Validator
                val eventInfo = collector.currentState()
                collector.dispatch(eventInfo, 1019, StringEvent(eventInfo, decoderName, 0))
            }

            16 -> {
                val dispatcher = target as VideoEventDispatcher
                val videoSize = payload as VideoDimensions
                val playerImpl = (dispatcher.listener as PlayerListener).player
                // Sends the new video size to the player's listeners.
                playerImpl.listeners.sendEvent(25, androidx.constraintlayout.core.state.SwitchResultCallback(videoSize, 12))
            }

            17 -> {
                val dispatcher = target as VideoEventDispatcher
                val error = payload as Exception
                // Sends the error to the analytics collector with its current state.
                val collector = (dispatcher.listener as PlayerListener).player.analyticsCollector as Validator
                val eventInfo = collector.currentState()
                collector.dispatch(eventInfo, 1030, RangeValidator(eventInfo, error, 0))
            }

            18 -> {
                val formatter = target as i_2
                // Builds a three-line error from string resources: the invalid-format text, the
                // usage text with this pattern, and the example text with a date formatted by
                // formatter.d.
                val text = payload as String
                val layout = formatter.b
                val context = layout.context
                val invalidFormat = context.getString(2132017604)
                val useFormat = String.format(context.getString(2132017606), text.replace(' ', '\u00a0'))
                val exampleTemplate = context.getString(2132017605)
                val date = Date(m0_2.f().timeInMillis)
                val example = formatter.d.format(date).replace(' ', '\u00a0')
                layout.setError(invalidFormat + "\n" + useFormat + "\n" + String.format(exampleTemplate, example))
                formatter.a()
            }

            // From here on, branches only forward target and payload to static methods. Any
            // taskType above 28 reaches the final call, which expects a String payload.
            19 -> InMobiBanner.a(target as InMobiBanner, payload as BannerCallback)
            20 -> com.inmobi.ads.controllers.a_2.a(target as Context, payload as com.inmobi.ads.controllers.a_2)
            21 -> com.inmobi.ads.controllers.a_2.a(target as com.inmobi.ads.controllers.a_2, payload as zc)
            22 -> com.inmobi.ads.controllers.a_2.a(target as com.inmobi.ads.controllers.a_2, payload as JSONObject)
            23 -> com.inmobi.ads.controllers.a_2.e.a(target as i8_2, payload as com.inmobi.ads.controllers.a_2)
            24 -> com.inmobi.ads.controllers.b.a(target as com.inmobi.ads.controllers.b, payload as RelativeLayout)
            25 -> com.inmobi.ads.controllers.e.o(target as com.inmobi.ads.controllers.e, payload as zc)
            26 -> com.inmobi.ads.controllers.e.p(target as com.inmobi.ads.controllers.e, payload as ByteArray)
            27 -> com.inmobi.ads.controllers.e.m(target as com.inmobi.ads.controllers.e, payload as AdMetaInfo)
            28 -> com.inmobi.ads.controllers.e.l(
                target as com.inmobi.ads.controllers.e,
                payload as com.inmobi.ads.banner.a_2
            )

            else -> com.inmobi.ads.controllers.e.k(target as com.inmobi.ads.controllers.e, payload as String)
        }
    }
}
