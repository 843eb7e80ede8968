package com.velvovik.mediation

import android.app.Activity
import android.content.Context

/**
 * Gives the application context and the activity on screen.
 */
interface ContextService {
    fun getContext(): Context

    /**
     * Nullable, so callers must handle having no activity at hand.
     */
    fun getActivity(): Activity?
}
