package com.velvovik.internal.impl

import android.content.Context
import android.content.SharedPreferences
import app.qrcode.CodeData
import logging.ErrorLogger

/**
 * The store of saved codes: one JSON entry per code, keyed by its timeStamp.
 *
 * @property b_3 the application context the store was opened with
 */
class i_2(@JvmField val b_3: Context) {

    private val prefs: SharedPreferences = b_3.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * The logger of the store's errors; dorrarix.SwitchLambda kind 8 chains it after [b_3] as
     * the error reporter.
     */
    @JvmField
    var c: ErrorLogger? = null

    /**
     * A new editor on the store; the caller applies it.
     */
    val editor: SharedPreferences.Editor
        get() = prefs.edit()

    /**
     * All saved codes, oldest first (by timeStamp); entries that do not parse are skipped.
     */
    fun loadItems(): List<CodeData> =
        prefs.all.values.mapNotNull { (it as? String)?.let(CodeData::fromJson) }.sortedBy { it.timeStamp }

    companion object {
        const val NAME = "codes"
    }
}
