/*
 * Reports a failed ad request. When run, it looks up the pending request by id and removes it,
 * remaps code 1005 into a public code and message, and passes the request params and extra to the
 * listener's onError. Controller completion and bid handling follow in every case.
 */
package sg.bigo.ads.controller.request;

import android.util.Pair;

import sg.bigo.ads.api.AdRequestParams;
import sg.bigo.ads.api.core.AdExtra;
import sg.bigo.ads.controller.task.AdLoadTask;

final class AdRequestController$3 implements Runnable
{
  final AdRequestController controller;
  final int requestId;
  final int code;
  final String message;
  final int errorCode;
  final AdExtra extra;

  AdRequestController$3(AdRequestController paramAdRequestController, int paramInt1, int paramInt2, String paramString, int paramInt3, AdExtra paramAdExtra)
  {
    this.controller = paramAdRequestController;
    this.requestId = paramInt1;
    this.code = paramInt2;
    this.message = paramString;
    this.errorCode = paramInt3;
    this.extra = paramAdExtra;
  }
  
  @Override
  public final void run()
  {
    AdRequestController.PendingRequest localPendingRequest = this.controller.pendingRequests.get(this.requestId);
    if (localPendingRequest != null)
    {
      AdRequestParams ad = ((AdLoadTask)localPendingRequest.request).getParams();
      // Removing the entry before notifying means a later failure for the same id finds nothing,
      // so the listener is not called twice.
      this.controller.pendingRequests.remove(this.requestId);
      int i = this.code;
      String str = this.message;
      int j = this.code;
      // Only 1005 is remapped: errorCode -6 yields 1004 with a no-fill message, and any other
      // errorCode keeps 1005 with "Error from server: " prefixed.
      if (j == 1005)
      {
        j = this.errorCode;
        // A server error with code -6 means the request succeeded but no ad was filled
        if (j == -6)
        {
          i = 1004;
          str = "The sdk integration and ad request are successful, but no ad wins at this time.";
        }
        else
        {
          i = 1005;
          str = new StringBuilder("Error from server: ").append(this.message).toString();
        }
      }
      else
      {
        i = j;
      }
      localPendingRequest.listener.onError(this.requestId, i, this.errorCode, str, Pair.create(ad, this.extra));
    }
    // This runs even when no pending request matched the id.
    this.controller.doRequestCompleteOperationsAndRequestBid();
  }
}
