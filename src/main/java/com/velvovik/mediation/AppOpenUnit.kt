package com.velvovik.mediation

/**
 * An ad unit shown when the app is opened.
 */
abstract class AppOpenUnit(unitId: String) : AdUnit(unitId)
