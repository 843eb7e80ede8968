package settings

/** Div rendering settings. */
open class Settings
