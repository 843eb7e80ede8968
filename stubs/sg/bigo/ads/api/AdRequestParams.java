// Stand-in for the Bigo Ads SDK's ad request parameters.
package sg.bigo.ads.api;

public class AdRequestParams {
}
