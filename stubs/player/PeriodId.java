// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a media period id); fields and
// members as the task reads them, no playback.
package player;

public class PeriodId {
    public Object periodUid;
    public int adGroupIndex = -1;

    public boolean isAd() {
        return adGroupIndex != -1;
    }
}
