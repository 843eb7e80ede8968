/*
 * Checks that the home-screen widget reflects the main code in AppPreferences. A widget is created
 * in the shadow AppWidgetManager, and view() reads its current RemoteViews. Update broadcasts go
 * to a new Widget instance each time, first with no main code and then with one. Changing the main
 * code and starting the main screen must redraw the widget without any broadcast from the test.
 */
package ru.syronix.qrvhod.ui.widgets

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.qrcode.CodeData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AppPreferences
import ru.syronix.qrvhod.MainScreen
import ru.syronix.qrvhod.R

/** The home-screen widget draws the main code and redraws when it changes. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    @Test
    fun drawsTheMainCodeAndRedrawsOnChange() {
        val manager = shadowOf(AppWidgetManager.getInstance(MainScreen.context))
        val id = manager.createWidget(Widget::class.java, R.layout.widget)
        // Re-reads the views on each call, so every assertion sees the latest update and not a
        // stale copy.
        fun view(viewId: Int): View = manager.getViewFor(id).findViewById<View>(viewId)!!

        // No main code: the empty label.
        Widget().onReceive(MainScreen.context, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
        assertEquals(MainScreen.context.getString(R.string.label_empty_code), (view(R.id.widget_text) as TextView).text.toString())
        // With no main code, the image is hidden and only the empty label shows.
        assertEquals(View.GONE, view(R.id.widget_image).visibility)

        val prefs = AppPreferences(MainScreen.context)
        prefs.selectedCode = CodeData("first", 1, "20240101_120000")
        Widget().onReceive(MainScreen.context, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
        assertEquals("first", (view(R.id.widget_text) as TextView).text.toString())
        // A set main code gets a drawable in the image, not only the text.
        assertNotNull((view(R.id.widget_image) as ImageView).drawable)

        // A new main code shown on the QR page redraws the widget.
        prefs.selectedCode = CodeData("second", 1, "20240101_130000")
        MainScreen.start()
        // No update broadcast was sent here, so the redraw must come from the main screen showing
        // the new code.
        assertEquals("second", (view(R.id.widget_text) as TextView).text.toString())
        assertEquals(View.VISIBLE, view(R.id.widget_image).visibility)
    }
}
