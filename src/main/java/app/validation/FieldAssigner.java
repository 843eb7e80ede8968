/*
 * As a listener event, writes the stored PlaybackFailure into a StatsCollector's lastError for any
 * nonzero kind, while kind 0 only casts the listener.
 */
package app.validation;

import player.PlaybackFailure;

public final class FieldAssigner implements util.ListenerEvent {
    public final PlaybackFailure value;

    /**
     * positionUpdate is accepted but not stored.
     */
    public FieldAssigner(PositionUpdate positionUpdate, player.PlaybackFailure value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void invoke(Object listener) {
        switch (kind) {
            case 0:
                ((PlaybackListener) listener).getClass();
                return;
            default:
                ((StatsCollector) (PlaybackListener) listener).lastError = value;
                return;
        }
    }

    public final int kind;
}
