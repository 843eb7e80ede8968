package core

import dorrarix.DownloadCallback

/** Loads images ahead of showing them. */
interface ImagePreloader {
    /**
     * Starts loading the image at [url] and tells [callback] when it is done or has failed.
     * Closing the result cancels the load.
     */
    fun preloadImage(url: String, callback: DownloadCallback): AutoCloseable
}
