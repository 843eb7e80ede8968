package app.style;

/**
 * An image given by its address (a URL, a file path, an asset or resource name).
 */
public final class UrlImage {
    public final String url;

    public UrlImage(String url) {
        this.url = url;
    }

    /**
     * The class's hash plus the address's hash.
     */
    public int hash() {
        // A null url throws NullPointerException; equal addresses always hash alike.
        return UrlImage.class.hashCode() + url.hashCode();
    }
}
