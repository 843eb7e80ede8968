package player

/** Preloads the videos of a div tree. */
interface VideoPreloader
