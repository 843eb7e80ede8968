/*
 * Writes a bitmap as a PNG, either into the shared Pictures/QR Vhod folder or into the app cache
 * to hand to a share chooser. Saving picks MediaStore or direct file access by API level; sharing
 * reuses one cache file and passes a content uri with a read grant.
 */
package ru.syronix.qrvhod.ui.fragments

import android.content.ClipData
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import utils.CasUtils

/**
 * Saving and sharing of a code's image.
 */
object MemoryUtils {

    /**
     * Writes [bitmap] as a PNG into Pictures/QR Vhod; false when the file could not be opened.
     */
    fun saveBitmapImage(context: Context, bitmap: Bitmap): Boolean {
        // The millisecond timestamp keeps saves made at different moments from overwriting each
        // other.
        val fileName = "QR_" + System.currentTimeMillis() + ".png"
        val outStream: OutputStream? = try {
            // From Android Q the MediaStore entry is created with a relative path, so no file path
            // is needed; before Q the file is written straight into the public Pictures directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/QR Vhod")
                }
                // A null uri from insert leaves outStream null, so the method returns false.
                context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?.let { context.contentResolver.openOutputStream(it) }
            } else {
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "QR Vhod")
                dir.mkdirs()
                FileOutputStream(File(dir, fileName))
            }
        } catch (_: Exception) {
            null
        }
        if (outStream == null) return false
        outStream.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return true
    }

    /**
     * Shares [bitmap] as a PNG from the cache through the app's FileProvider.
     */
    fun shareBitmapImage(context: Context, bitmap: Bitmap) {
        // Every share overwrites the same cache file, so only the latest image is kept there.
        val file = File(context.cacheDir, "qr-code.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = CasUtils.getUriForFile(context, file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            // The read grant covers uris in the data and clipData, not EXTRA_STREAM alone, so the
            // uri is also set as clipData for the receiving app to read it.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            clipData = ClipData.newRawUri("", uri)
            putExtra(Intent.EXTRA_STREAM, uri)
        }
        context.startActivity(Intent.createChooser(intent, null))
    }
}
