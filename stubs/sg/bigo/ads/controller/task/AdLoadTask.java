// Stand-in for the Bigo Ads SDK's ad load task, which carries its request parameters.
package sg.bigo.ads.controller.task;

import sg.bigo.ads.api.AdRequestParams;

public class AdLoadTask {
  private final AdRequestParams params;

  public AdLoadTask(AdRequestParams params) {
    this.params = params;
  }

  public AdRequestParams getParams() {
    return params;
  }
}
