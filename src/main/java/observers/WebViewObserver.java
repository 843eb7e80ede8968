package observers;

/**
 * Observes an ad WebView (app.webview.AdWebViewDelegate.setWebViewObserver).
 */
public interface WebViewObserver {
}
