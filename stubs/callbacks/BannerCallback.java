// Stand-in for InMobi's the banner callback type the InMobi banner task takes (callbacks.BannerCallback) (an SDK internal that a task reaches); no network traffic.
package callbacks;

public class BannerCallback {
}
