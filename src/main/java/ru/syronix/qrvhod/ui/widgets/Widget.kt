/*
 * Refreshes the home-screen widgets with the code stored in AppPreferences, both when the first
 * widget is enabled and on each broadcast the provider receives.
 */
package ru.syronix.qrvhod.ui.widgets

import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

import codes.CodeParser

import prefs.AppPreferences

class Widget : AppWidgetProvider() {

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)

        // A null context skips the refresh, and preferences are read through the application
        // context.
        if (context != null) {
            context.applicationContext.let {
                CodeParser.updateWidgets(context, AppPreferences(it).selectedCode)
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

        if (context != null) {
            context.applicationContext.let {
                CodeParser.updateWidgets(context, AppPreferences(it).selectedCode)
            }
        }
    }

    companion object {
        private const val INITIAL_COUNT = 0
    }
}
