package cache

/** Cache of loaded div resources. */
open class ResultCache
