package preload

/** Store of preloaded div data. */
open class PreloadStore
