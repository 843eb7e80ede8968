/*
 * Setters a web ad view exposes: an MRAID command handler, property and visibility changes,
 * consent strings, an error handler and an observer.
 */
package app.webview;

public interface AdWebViewDelegate {
    void setMraidDelegate(MraidCommandHandler handler);

    void notifyPropertiesChange(boolean isAnchor);

    void setAdVisibility(boolean isVisible);

    void setConsentStatus(boolean tcfSet, String purposeConsents, String vendorConsents, String additionalConsent, String gppSid);

    void setErrorHandler(WebErrorHandler handler);

    void setWebViewObserver(observers.WebViewObserver observer);
}
