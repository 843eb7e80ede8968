// Stand-in for the Bigo Ads SDK's extra data of an ad response.
package sg.bigo.ads.api.core;

public class AdExtra {
}
