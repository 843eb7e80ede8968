/*
 * Image variant that carries a UrlImage as its value.
 */
package app.style;

public final class ImageUrl extends ImageValue {
    public final UrlImage value;

    public ImageUrl(UrlImage value) {
        this.value = value;
    }
}
