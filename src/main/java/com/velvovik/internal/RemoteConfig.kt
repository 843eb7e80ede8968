/*
 * Parses each field once from the service JSON, mapping absent keys to sentinels: null for strings
 * and tag lists, 0 or -1 for numbers, true for floorsEnabled, and empty for networks and eCPM
 * arrays. merge overlays another config onto this one, copying only values that differ from those
 * sentinels. This lets a partial answer update a cached config without erasing the fields it
 * lacks. isFresh compares fetchTime with the current clock.
 */
package com.velvovik.internal

import com.velvovik.internal.mediation.RemoteFieldResolver
import org.json.JSONArray
import org.json.JSONObject

/**
 * The remote configuration of a cas id, read from the service's JSON. Keys:
 * "country", "countryIso3", "ip", "segment", "cohort", "tags", "excludedTags", "extraTags",
 * "remoteInterval", "bannerRefresh", "interInterval", "trialAdFree", "analytics" (flags),
 * "analyticsPercent", "analyticsTag", "privacyPolicy" ("gdpr"/"ccpa"), "consentFlags",
 * "consentFlowMode", "waterfall", "floorsEnabled", "endlessMode", "admobAppId", "time" (ms of
 * fetch), "networks" (entries {"net", "label", "settings", "concurrency"}) and the eCPM arrays
 * "bannerEcpm", "interEcpm", "rewardEcpm" by network index.
 */
class RemoteConfig(json: JSONObject) {
    var countryCode: String? = json.optStringOrNull("country")
    var countryIso3: String? = json.optStringOrNull("countryIso3")
    var ipAddress: String? = json.optStringOrNull("ip")
    var segment: String? = json.optStringOrNull("segment")
    var cohort: String? = json.optStringOrNull("cohort")
    var includedTags: List<String>? = json.optStrings("tags")
    var excludedTags: List<String>? = json.optStrings("excludedTags")
    var extraTags: List<String>? = json.optStrings("extraTags")
    var remoteInterval = json.optInt("remoteInterval", 0)
    var bannerRefreshInterval = json.optInt("bannerRefresh", -1)
    var interstitialInterval = json.optInt("interInterval", -1)
    var trialAdFreeInterval = json.optInt("trialAdFree", -1)
    var analyticsFlags = json.optInt("analytics", 0)
    var analyticsPercent = json.optInt("analyticsPercent", -1)
    var analyticsTag: String? = json.optStringOrNull("analyticsTag")
    var privacyPolicy: String? = json.optStringOrNull("privacyPolicy")
    var consentFlags = json.optInt("consentFlags", 0)
    var consentFlowMode = json.optInt("consentFlowMode", -1)
    var waterfall: String? = json.optStringOrNull("waterfall")
    /**
     * merge reads neither floorsEnabled nor endlessMode, so both keep this object's own values.
     */
    var floorsEnabled = json.optBoolean("floorsEnabled", true)
    var endlessMode = json.optInt("endlessMode", 0)
    var admobAppId: String? = json.optStringOrNull("admobAppId")
    /**
     * Comes from the "time" stamp written when an answer is cached; a value of 0 makes isFresh
     * false.
     */
    var fetchTime = json.optLong("time", 0L)
    /**
     * Each element must be an object; any other entry makes getJSONObject throw JSONException, and
     * construction fails.
     */
    var networks: List<RemoteFieldResolver> = json.optJSONArray("networks")
        ?.let { arr -> (0 until arr.length()).map { RemoteFieldResolver(arr.getJSONObject(it)) } }
        ?: emptyList()
    /**
     * A missing array gives an empty FloatArray; non-numeric entries become NaN through optDouble.
     */
    var bannerEcpm: FloatArray = json.optFloats("bannerEcpm")
    var interstitialEcpm: FloatArray = json.optFloats("interEcpm")
    var rewardedEcpm: FloatArray = json.optFloats("rewardEcpm")

    /** Set once the configuration has been applied to the adapters. */
    @Volatile
    var applied = false

    /** A configuration fetched less than a day ago. */
    val isFresh: Boolean
        get() = fetchTime > 0 && System.currentTimeMillis() - fetchTime < 24 * 60 * 60 * 1000L

    /** Takes every value the other configuration sets. */
    fun merge(other: RemoteConfig) {
        other.countryCode?.let { countryCode = it }
        other.countryIso3?.let { countryIso3 = it }
        other.ipAddress?.let { ipAddress = it }
        other.segment?.let { segment = it }
        other.cohort?.let { cohort = it }
        other.includedTags?.let { includedTags = it }
        other.excludedTags?.let { excludedTags = it }
        other.extraTags?.let { extraTags = it }
        // Each field's sentinel decides what counts as set. remoteInterval must be positive, while
        // the other intervals and analyticsPercent only need to be at least 0. For example, a
        // bannerRefresh of 0 replaces 30, but -1 leaves it.
        if (other.remoteInterval > 0) remoteInterval = other.remoteInterval
        if (other.bannerRefreshInterval > -1) bannerRefreshInterval = other.bannerRefreshInterval
        if (other.interstitialInterval > -1) interstitialInterval = other.interstitialInterval
        if (other.trialAdFreeInterval > -1) trialAdFreeInterval = other.trialAdFreeInterval
        // For flag fields 0 means unset, so a received 0 cannot clear flags already stored.
        if (other.analyticsFlags != 0) analyticsFlags = other.analyticsFlags
        if (other.analyticsPercent > -1) analyticsPercent = other.analyticsPercent
        other.analyticsTag?.let { analyticsTag = it }
        other.privacyPolicy?.let { privacyPolicy = it }
        if (other.consentFlags != 0) consentFlags = other.consentFlags
        if (other.consentFlowMode > -1) consentFlowMode = other.consentFlowMode
        other.waterfall?.let { waterfall = it }
        other.admobAppId?.let { admobAppId = it }
        // The network list and the three eCPM arrays are replaced together, keeping each eCPM
        // index aligned with the network list it came with.
        if (other.networks.isNotEmpty()) {
            networks = other.networks
            bannerEcpm = other.bannerEcpm
            interstitialEcpm = other.interstitialEcpm
            rewardedEcpm = other.rewardedEcpm
        }
        // fetchTime only moves forward, so merging an older config never makes this one look
        // staler.
        if (other.fetchTime > fetchTime) fetchTime = other.fetchTime
    }

    private companion object {
        /**
         * A key mapped to JSON null is treated as absent rather than read as text.
         */
        fun JSONObject.optStringOrNull(key: String): String? =
            if (has(key) && !isNull(key)) optString(key) else null

        /**
         * Elements are read with optString, and the list keeps the array's order and length.
         */
        fun JSONObject.optStrings(key: String): List<String>? =
            optJSONArray(key)?.let { arr -> (0 until arr.length()).map { arr.optString(it) } }

        fun JSONObject.optFloats(key: String): FloatArray {
            val arr: JSONArray = optJSONArray(key) ?: return FloatArray(0)
            return FloatArray(arr.length()) { arr.optDouble(it).toFloat() }
        }
    }
}
