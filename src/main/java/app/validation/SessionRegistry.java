package app.validation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import player.Period;
import source.PeriodId;

/**
 * Hands out playback sessions: one per window and period, and one per ad within them. Each
 * session has a random id.
 */
public class SessionRegistry {
    /** A scratch period for timeline look-ups; callers use it while holding this registry's lock. */
    public final Period period = new Period();
    /**
     * Sessions are never removed, so the list grows with each new window, period or ad.
     */
    private final List<Session> sessions = new ArrayList<>();

    /** Returns the session of the window and period, creating it when first asked. */
    public synchronized Session getSession(int windowIndex, PeriodId periodId) {
        for (Session session : sessions) {
            // A match needs window, period uid and both ad indices equal, so each ad gets its own
            // session; Objects.equals lets two null uids match.
            if (session.windowIndex == windowIndex
                    && Objects.equals(session.periodUid, periodId.periodUid)
                    && session.adGroupIndex == periodId.adGroupIndex
                    && session.adIndexInAdGroup == periodId.adIndexInAdGroup) {
                return session;
            }
        }
        // Random UUIDs make ids that are not reproducible between runs.
        Session session = new Session(UUID.randomUUID().toString(), windowIndex, periodId);
        sessions.add(session);
        return session;
    }

    /** One playback session. */
    public static final class Session {
        public final String id;
        public final int windowIndex;
        public final Object periodUid;
        public final int adGroupIndex;
        public final int adIndexInAdGroup;

        Session(String id, int windowIndex, PeriodId periodId) {
            this.id = id;
            this.windowIndex = windowIndex;
            this.periodUid = periodId.periodUid;
            this.adGroupIndex = periodId.adGroupIndex;
            this.adIndexInAdGroup = periodId.adIndexInAdGroup;
        }
    }
}
