package com.velvovik.internal.services

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler

/**
 * Reports whether the device is online. Built without a context it reports no connectivity.
 */
class NetworkStateManager(context: Context?, val handler: Handler?) {

    /**
     * Null when built without a context; getConnectivity then gives null and isConnected false.
     */
    private val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    fun getConnectivity(): ConnectivityManager? = manager

    /**
     * No active network counts as offline.
     */
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean = manager?.activeNetworkInfo?.isConnected == true
}
