package app.style;

/**
 * ImageValue.hash() adds 31 to this value's hash for this variant.
 */
public final class ImageFile extends ImageValue {
    public final UrlImage value;

    /**
     * Stores value as given; null is not rejected here.
     */
    public ImageFile(UrlImage value) {
        this.value = value;
    }
}
