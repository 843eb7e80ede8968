// Stand-in for the Bigo Ads SDK's loaded native ad; only the texts the adapter reads.
package sg.bigo.ads.api;

public interface NativeAd {
    String getTitle();

    String getDescription();
}
