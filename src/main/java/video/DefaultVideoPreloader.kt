package video

import player.VideoPreloader

/** The video preloader used when none is set: it loads nothing ahead. */
class DefaultVideoPreloader : VideoPreloader
