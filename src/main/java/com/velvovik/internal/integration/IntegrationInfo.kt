package com.velvovik.internal.integration

/**
 * What the integration page shows: a title and one line per network.
 */
internal class IntegrationInfo(val title: String, val lines: List<String>)
