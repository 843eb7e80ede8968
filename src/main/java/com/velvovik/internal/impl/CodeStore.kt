package com.velvovik.internal.impl

import android.content.Context
import android.content.SharedPreferences
import app.qrcode.CodeData
import logging.ErrorLogger

/**
 * The store of saved codes: one JSON entry per code, keyed by its timeStamp.
 *
 * @property context the application context the store was opened with
 */
class CodeStore(@JvmField val context: Context) {

    /**
     * Every code lives in this one file; loadItems skips any value that is not a string.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * The logger of the store's errors; dorrarix.SwitchLambda kind 8 chains it after [context] as
     * the error reporter.
     */
    @JvmField
    var errorLogger: ErrorLogger? = null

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
        /**
         * The file name: changing it opens a new file, and codes saved before would no longer be
         * read.
         */
        const val NAME = "codes"
    }
}
