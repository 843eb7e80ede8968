package app.style;

/**
 * ImageValue.hash() adds 93 to this value's hash for this variant.
 */
public final class ImageResource extends ImageValue {
    public final UrlImage value;

    /**
     * Keeps the reference given, so the UrlImage is shared with the caller.
     */
    public ImageResource(UrlImage value) {
        this.value = value;
    }
}
