package com.velvovik.internal.integration

import android.app.Activity
import com.velvovik.internal.impl.ManagedInstance

/**
 * The activity and the manager an integration page is shown for.
 */
internal class IntegrationContext(val activity: Activity, val manager: ManagedInstance)
