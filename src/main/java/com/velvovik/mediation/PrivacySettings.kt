package com.velvovik.mediation

/**
 * The user's privacy choices as the adapters see them.
 */
interface PrivacySettings
