package source;

import java.util.Arrays;
import java.util.Objects;

/**
 * A media period id: the period's uid and, for an ad, its group and index in the group; for
 * content, the index of the next ad group (-1 for none). Ids with equal fields are equal.
 */
public class PeriodId {
    public Object periodUid;
    public int adGroupIndex = -1;
    public int adIndexInAdGroup = -1;
    public int nextAdGroupIndex = -1;

    /**
     * All three indices start at -1 and periodUid at null.
     */
    public PeriodId() {
    }

    public PeriodId(Object periodUid, int adGroupIndex, int adIndexInAdGroup, int nextAdGroupIndex) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
        this.adIndexInAdGroup = adIndexInAdGroup;
        this.nextAdGroupIndex = nextAdGroupIndex;
    }

    public boolean isAd() {
        // Only adGroupIndex decides; a content period keeps -1 there.
        return adGroupIndex != -1;
    }

    @Override
    public boolean equals(Object other) {
        // Also false for null. A subclass instance with equal fields counts as equal.
        if (!(other instanceof PeriodId)) {
            return false;
        }
        PeriodId that = (PeriodId) other;
        return Objects.equals(periodUid, that.periodUid)
                && adGroupIndex == that.adGroupIndex
                && adIndexInAdGroup == that.adIndexInAdGroup
                && nextAdGroupIndex == that.nextAdGroupIndex;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals, so equal ids share a hash. The fields stay
        // mutable: changing one while the id is a map key hides the entry.
        return Arrays.hashCode(new Object[] {periodUid, adGroupIndex, adIndexInAdGroup, nextAdGroupIndex});
    }
}
