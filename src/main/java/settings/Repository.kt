package settings

/** Repository of stored div data. */
open class Repository
