/*
 * Receives load errors, flagged as HTTP or not, along with WebView render process loss or
 * unresponsiveness.
 */
package app.webview;

import android.webkit.WebView;
import android.webkit.WebViewRenderProcess;

public interface WebErrorHandler {
    void onReceivedError(String description, boolean isHttpError);

    boolean onWebRenderingProcessGone(WebView view, Boolean didCrash);

    void onRenderProcessUnresponsive(WebView view, WebViewRenderProcess renderer);
}
