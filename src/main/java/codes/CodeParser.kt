package codes

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import app.qrcode.CodeData
import ru.syronix.qrvhod.R
import ru.syronix.qrvhod.ui.activities.MainActivity
import ru.syronix.qrvhod.ui.widgets.Widget

/**
 * Code helpers shared by the screens and the widget.
 */
class CodeParser(val first: Int, val second: Int) {

    companion object {
        /**
         * Reads a code from its JSON; null for empty or broken text.
         */
        fun parse(json: String): CodeData? = CodeData.fromJson(json)

        /**
         * Redraws every home-screen widget with [code], or with the empty state when it is null.
         */
        fun updateWidgets(context: Context, code: CodeData?) {
            val views = RemoteViews(context.packageName, R.layout.widget)
            // Bitmap generation may give null; then the empty state is shown even for a non-null
            // code.
            val bitmap = code?.generateBitmap()
            if (bitmap != null) {
                views.setImageViewBitmap(R.id.widget_image, bitmap)
                views.setViewVisibility(R.id.widget_image, View.VISIBLE)
                // Line breaks become spaces so multi-line content reads as one line in the widget
                // text.
                views.setTextViewText(R.id.widget_text, code.content.replace("\n", " "))
            } else {
                views.setViewVisibility(R.id.widget_image, View.GONE)
                views.setTextViewText(R.id.widget_text, context.getString(R.string.label_empty_code))
            }
            val manager = AppWidgetManager.getInstance(context)
            // Every placed widget of this provider gets the same views in one call; with none
            // placed nothing is updated.
            manager.updateAppWidget(manager.getAppWidgetIds(ComponentName(context, Widget::class.java)), views)
        }

        /**
         * Asks for the camera ([camera] true, then the scanner opens) or the gallery permission
         * (then the image picker opens) through MainActivity's permission helper. The QR page's
         * buttons pass false as the second flag, which the request does not read.
         */
        fun requestPermissions(camera: Boolean, @Suppress("UNUSED_PARAMETER") flag: Boolean) {
            if (camera) {
                MainActivity.permissionManager.requestCameraPermission()
            } else {
                MainActivity.permissionManager.requestMediaPermission()
            }
        }
    }
}
