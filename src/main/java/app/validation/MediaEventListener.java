/*
 * Joins the player, media source and DRM listener interfaces into one type that adds no methods.
 */
package app.validation;

import player.PlayerListener;

import source.SourceEventListener;

public interface MediaEventListener extends PlayerListener, SourceEventListener, drm.DrmEventListener {
}
