package app.style;

/**
 * ImageValue.hash() adds 62 to this value's hash for this variant.
 */
public final class ImageAsset extends ImageValue {
    /**
     * Same payload type as ImageFile and ImageResource; the class alone tells them apart.
     */
    public final UrlImage value;

    public ImageAsset(UrlImage value) {
        this.value = value;
    }
}
