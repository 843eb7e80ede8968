package app.style;

/**
 * A background image given by its address, drawn with an alpha from 0.0 to 1.0.
 */
public final class ImageBackground {
    public final String url;
    public final double alpha;

    public ImageBackground(String url, double alpha) {
        this.url = url;
        this.alpha = alpha;
    }

    /**
     * The class's hash plus the hashes of the address and the alpha.
     */
    public int hash() {
        // Double.hashCode gives 0.0 and -0.0 different hashes; a null url throws
        // NullPointerException.
        return ImageBackground.class.hashCode() + url.hashCode() + Double.hashCode(alpha);
    }
}
