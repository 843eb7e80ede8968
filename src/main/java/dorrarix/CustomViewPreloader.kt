package dorrarix

/** Preloads what the custom views of a div tree need. */
interface CustomViewPreloader
