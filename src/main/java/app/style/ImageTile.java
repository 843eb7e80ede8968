package app.style;

/**
 * ImageValue.hash() adds 155 to this value's hash for this variant.
 */
public final class ImageTile extends ImageValue {
    /**
     * Unlike the other image variants, this payload holds an alpha beside the address.
     */
    public final ImageBackground value;

    public ImageTile(ImageBackground value) {
        this.value = value;
    }
}
