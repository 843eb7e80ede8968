// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (the player's log); fields and
// members as the task reads them, no playback.
package platform;

import android.util.Log;

public class PlayerLog {
    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
