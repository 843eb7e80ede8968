/*
 * Receives an int orientation value pushed by the caller.
 */
package app.webview;

public interface OrientationListener {
    void setOrientation(int orientation);
}
