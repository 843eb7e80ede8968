// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a condition variable); fields and
// members as the task reads them, no playback.
package sync;

public class Gate {
    private boolean open;

    public synchronized void open() {
        open = true;
        notifyAll();
    }
}
