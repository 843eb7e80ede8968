/*
 * Tracks the period ids the player is playing, reading and loading, plus a list of additional
 * periods, and maps each of them to a Timeline that contains it. findPeriod picks the id matching
 * the player's current ad or content position. It searches additionalPeriods first and falls back
 * to loadingPeriod only when that list is empty. updateTimelines rebuilds the map whenever a new
 * timeline arrives, keeping the earlier timeline for ids the new one no longer contains.
 */
package app.validation;

import collect.ArrayFrozenList;
import collect.ArrayFrozenMap;
import collect.FrozenList;
import collect.FrozenMap;
import collect.FrozenMapBuilder;

import common.Equality;

import player.Period;
import player.Player;
import player.PlayerImpl;
import player.Timeline;

import source.PeriodId;

import util.TimeUtil;

public final class SelectionTracker {
    public FrozenList additionalPeriods;
    public FrozenMap periodTimelines;
    public final Period player;
    public PeriodId playingPeriod;
    public PeriodId readingPeriod;
    public PeriodId loadingPeriod;

    /**
     * Starts with an empty list and map, and the three period ids start null.
     */
    public SelectionTracker(Period player) {
        this.player = player;
        this.additionalPeriods = ArrayFrozenList.EMPTY;
        this.periodTimelines = ArrayFrozenMap.EMPTY;
    }

    /**
     * period is handed to getPeriod and then read for its position in the window, so its contents
     * may be overwritten. An empty timeline makes currentPeriodUid null, and then no id matches
     * and the result is null.
     */
    public static PeriodId findPeriod(
            Player player,
            FrozenList additionalPeriods,
            PeriodId loadingPeriod,
            Period period) {
        PlayerImpl playerImpl = (PlayerImpl) player;
        Timeline currentTimeline = playerImpl.getCurrentTimeline();
        int currentPeriodIndex = playerImpl.getCurrentPeriodIndex();
        Object currentPeriodUid =
                currentTimeline.isEmpty() ? null : currentTimeline.getUidOfPeriod(currentPeriodIndex);
        // -1 while an ad plays or the timeline is empty. Otherwise it is the next ad group after
        // the content position, in µs, relative to the period. For example, 10,000 ms is 10,000,000
        // µs, minus the period's offset in the window.
        int currentAdGroupIndex =
                playerImpl.isPlayingAd() || currentTimeline.isEmpty()
                        ? -1
                        : currentTimeline
                                .getPeriod(
                                        currentPeriodIndex,
                                        period)
                                .getAdGroupIndexAfterPositionUs(
                                        TimeUtil.msToUs(playerImpl.getContentPosition()) - period.getPositionInWindowUs());
        // The first match in list order wins.
        for (int i = 0; i < additionalPeriods.size(); i++) {
            PeriodId mediaPeriodId = (PeriodId) additionalPeriods.get(i);
            if (isPeriodMatching(
                    mediaPeriodId,
                    currentPeriodUid,
                    playerImpl.isPlayingAd(),
                    playerImpl.getCurrentAdGroupIndex(),
                    playerImpl.getCurrentAdIndexInAdGroup(),
                    currentAdGroupIndex)) {
                return mediaPeriodId;
            }
        }
        // loadingPeriod is used only when the list is empty. A non-empty list with no match
        // returns null even if loadingPeriod would match.
        if (additionalPeriods.isEmpty()
                && loadingPeriod != null
                && isPeriodMatching(
                        loadingPeriod,
                        currentPeriodUid,
                        playerImpl.isPlayingAd(),
                        playerImpl.getCurrentAdGroupIndex(),
                        playerImpl.getCurrentAdIndexInAdGroup(),
                        currentAdGroupIndex)) {
            return loadingPeriod;
        }
        return null;
    }

    /**
     * The period uid must match. While an ad plays, the ad group and ad index must also match.
     * During content, the id must be a content id (adGroupIndex -1) whose nextAdGroupIndex equals
     * the last argument: with next group 2, an id of (uid, -1, next 2) matches but (uid, 2, 0)
     * does not.
     */
    public static boolean isPeriodMatching(
            PeriodId mediaPeriodId,
            Object currentPeriodUid,
            boolean isPlayingAd,
            int currentAdGroupIndex,
            int currentAdIndexInAdGroup,
            int currentAdGroupIndexInAudioDescriptionsAfterPeriod) {
        if (!mediaPeriodId.periodUid.equals(currentPeriodUid)) {
            return false;
        }
        return (isPlayingAd
                        && mediaPeriodId.adGroupIndex == currentAdGroupIndex
                        && mediaPeriodId.adIndexInAdGroup == currentAdIndexInAdGroup)
                || (!isPlayingAd
                        && mediaPeriodId.adGroupIndex == -1
                        && mediaPeriodId.nextAdGroupIndex
                                == currentAdGroupIndexInAudioDescriptionsAfterPeriod);
    }

    /**
     * A null id adds nothing.
     */
    public final void addTimelineFor(
            FrozenMapBuilder timelines,
            PeriodId mediaPeriodId,
            Timeline timeline) {
        if (mediaPeriodId == null) {
            return;
        }

        // If the new timeline still contains the period, the id maps to it. Otherwise the timeline
        // stored earlier is reused, and the id is dropped when none was stored.
        if (timeline.getIndexOfPeriod(mediaPeriodId.periodUid) != -1) {
            timelines.put(mediaPeriodId, timeline);
        } else {
            Timeline storedTimeline = (Timeline) this.periodTimelines.get(mediaPeriodId);
            if (storedTimeline != null) {
                timelines.put(mediaPeriodId, storedTimeline);
            }
        }
    }

    /**
     * Replaces periodTimelines with a freshly built map, so any id not added again here loses its
     * entry.
     */
    public final void updateTimelines(Timeline timeline) {
        FrozenMapBuilder mediaPeriodIdToTimelineBuilder
                = FrozenMap.builder();
        if (this.additionalPeriods.isEmpty()) {
            addTimelineFor(mediaPeriodIdToTimelineBuilder, this.readingPeriod, timeline);
            // These equality checks add each distinct id once: when all three ids are equal, only
            // readingPeriod is added.
            if (!Equality.areEqual(this.loadingPeriod, this.readingPeriod)) {
                addTimelineFor(mediaPeriodIdToTimelineBuilder, this.loadingPeriod, timeline);
            }
            if (!Equality.areEqual(this.playingPeriod, this.readingPeriod)
                    && !Equality.areEqual(this.playingPeriod, this.loadingPeriod)) {
                addTimelineFor(mediaPeriodIdToTimelineBuilder, this.playingPeriod, timeline);
            }
        } else {
            for (int i = 0; i < this.additionalPeriods.size(); i++) {
                addTimelineFor(
                        mediaPeriodIdToTimelineBuilder, (PeriodId) this.additionalPeriods.get(i), timeline);
            }
            // playingPeriod is added only when the list does not already hold it, which again
            // avoids a duplicate entry.
            if (!this.additionalPeriods.contains(this.playingPeriod)) {
                addTimelineFor(mediaPeriodIdToTimelineBuilder, this.playingPeriod, timeline);
            }
        }
        this.periodTimelines = mediaPeriodIdToTimelineBuilder.build();
    }
}
