/*
 * Single close method for releasing whatever the implementer holds.
 */
package app.webview;

public interface Disposable {
    void close();
}
