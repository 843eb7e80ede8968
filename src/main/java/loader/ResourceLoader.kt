package loader

/** Loader of div resources. */
open class ResourceLoader
