// Stand-in for the Bigo Ads SDK's ad request controller: its pending requests by id and the step
// that runs after each request. It declares no anonymous class, so AdRequestController$3 is the
// repo's file.
package sg.bigo.ads.controller.request;

import android.util.Pair;
import android.util.SparseArray;

import sg.bigo.ads.api.AdRequestParams;
import sg.bigo.ads.api.core.AdExtra;

public class AdRequestController {
  final SparseArray<PendingRequest> pendingRequests = new SparseArray<>();

  public void doRequestCompleteOperationsAndRequestBid() {
  }

  public interface Listener {
    void onError(int requestId, int code, int errorCode, String message, Pair<AdRequestParams, AdExtra> info);
  }

  public static class PendingRequest {
    final Object request;
    final Listener listener;

    public PendingRequest(Object request, Listener listener) {
      this.request = request;
      this.listener = listener;
    }
  }
}
