package app.net.errors

/** Marker of the style value models (app.style). */
interface DataModel
