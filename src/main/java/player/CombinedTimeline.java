package player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A playlist timeline: the periods of its child timelines, one after the other. */
public class CombinedTimeline extends Timeline {
    public final Timeline[] timelines;

    public CombinedTimeline(Timeline... timelines) {
        super(concat(timelines));
        this.timelines = timelines;
    }

    /**
     * Keeps child order: with children of 2 and 3 periods, index 2 is the second child's first
     * period.
     */
    private static Period[] concat(Timeline[] timelines) {
        List<Period> all = new ArrayList<>();
        for (Timeline timeline : timelines) {
            all.addAll(Arrays.asList(timeline.periods));
        }
        return all.toArray(new Period[0]);
    }
}
