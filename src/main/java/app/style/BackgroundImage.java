/*
 * Background variant that carries an ImageBackground as its value.
 */
package app.style;

public final class BackgroundImage extends BackgroundValue {
    public final ImageBackground value;

    public BackgroundImage(ImageBackground value) {
        this.value = value;
    }
}
