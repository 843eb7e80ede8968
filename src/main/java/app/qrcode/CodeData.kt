/*
 * Holds one code's text, an integer type and a timestamp, and classifies the text once, at
 * construction, into a content kind. The code can be drawn as a QR bitmap. It can be turned into a
 * JSON string for the details screen, and fromJson rebuilds it from that string. The name and
 * favourite flags travel only inside that JSON.
 */
package app.qrcode

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Patterns
import androidx.activity.result.ActivityResultLauncher
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import org.json.JSONObject
import ru.syronix.qrvhod.ui.activities.DetailsActivity
import types.CodeType

data class CodeData(val content: String, val type: Int, val timeStamp: String) {

    // Kind of content, detected from a known prefix or a matching pattern
    val contentType: CodeType = when {
        content.startsWith("URL:") -> CodeType.WEBSITE
        // Order matters because the first match wins. The prefix checks come first, so WIFI:,
        // vCard or event content that contains a URL, phone number or address keeps its own type;
        // the find() pattern checks below match anywhere in the text and only class the rest.
        content.startsWith("tel:") -> CodeType.PHONE
        content.startsWith("mailto:") -> CodeType.EMAIL
        content.startsWith("sms:") || content.startsWith("smsto:") -> CodeType.SMS
        content.startsWith("GEO:") -> CodeType.LOCATION
        content.startsWith("WIFI:") -> CodeType.WIFI
        content.startsWith("BEGIN:VCARD") -> CodeType.CONTACT
        content.startsWith("BEGIN:VEVENT") -> CodeType.EVENT
        Patterns.WEB_URL.matcher(content).find() -> CodeType.WEBSITE
        Patterns.PHONE.matcher(content).find() -> CodeType.PHONE
        Patterns.EMAIL_ADDRESS.matcher(content).find() -> CodeType.EMAIL

        else -> CodeType.TEXT
    }

    /**
     * These are declared in the body, so the data class equals, hashCode and copy ignore them, and
     * copy() resets them to their defaults.
     */
    var name: String = ""
    var favourite: Boolean = false

    fun generateBitmap(): Bitmap? {
        val writer = QRCodeWriter()
        try {
            val hintMap = mutableMapOf<EncodeHintType, Any>()
            hintMap[EncodeHintType.CHARACTER_SET] = "UTF-8"
            // Width and height of 0 return the matrix at its smallest size, one pixel per module.
            // Empty or oversized content throws here, which makes the method return null.
            val matrix = writer.encode(this.content, BarcodeFormat.QR_CODE, 0, 0, hintMap)
            val width: Int = matrix.width
            val height: Int = matrix.height
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                // Pixels are stored row by row. With width 25, module (3, 2) goes to index 2*25+3
                // = 53.
                val offset = y * width
                for (x in 0 until width) {
                    pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The stride equals the width because the rows in the array have no padding.
            result.setPixels(pixels, 0, width, 0, 0, width, height)
            return result
        } catch (_: Exception) {
            return null
        }

    }

    fun openDetails(context: Context, activityResultLauncher: ActivityResultLauncher<Intent>?) {
        val intent = Intent(context, DetailsActivity::class.java)
        // The extra is the toJson string, which the receiving screen can read back with fromJson.
        intent.putExtra("codeData", this@CodeData.toJson())
        // A launcher lets the caller receive a result. Without one, the screen is simply started.
        if (activityResultLauncher != null) {
            activityResultLauncher.launch(intent)
        } else context.startActivity(intent)
    }

    fun toJson(): String {
        val jsonObject = JSONObject()
        jsonObject.put("content", content)
        jsonObject.put("timeStamp", timeStamp)
        jsonObject.put("type", type)
        jsonObject.put("name", name)
        jsonObject.put("isFavourite", favourite)
        return jsonObject.toString()
    }

    /**
     * This replaces the generated toString and shows type under the label status.
     */
    override fun toString(): String =
        "QRCode(content=$content, status=$type, timeStamp=$timeStamp)"

    companion object {
        /**
         * Reads the JSON written by [toJson]; null when the text is not such an object.
         */
        fun fromJson(json: String): CodeData? = try {
            val jsonObject = JSONObject(json)
            // A missing content, type or timeStamp key throws and gives null. A missing name
            // becomes an empty string, and a missing isFavourite becomes false.
            CodeData(jsonObject.getString("content"), jsonObject.getInt("type"), jsonObject.getString("timeStamp")).apply {
                name = jsonObject.optString("name")
                favourite = jsonObject.optBoolean("isFavourite")
            }
        } catch (_: Exception) {
            null
        }
    }
}
