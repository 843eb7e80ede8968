/*
 * Shows one code passed in as the "codeData" string extra and lets the user save its image to the
 * shared Pictures collection, share it as a PNG or as text, and run the other actions wired
 * through DetailsClickListener. The bitmap and codeText properties re-parse the extra through
 * parseCodeData on every read, so nothing is cached between calls. onCreate first decides button
 * visibility and labels on the inflated binding, then sets the content view, title, listeners,
 * image and text. Last, it reads the stored "count_open_details" value and either raises it or
 * shows an ad.
 */
package ru.syronix.qrvhod.ui.activities

import android.content.ClipData
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import ru.syronix.qrvhod.R
import ads.ui.ViewBinder
import app.main.TitledActivity
import codes.CodeParser
import utils.CasUtils
import app.qrcode.CodeData
import prefs.AppPreferences
import callbacks.ActionCallback
import app.support.LocaleProvider
import ui.binding.DetailsBinding
import app.qrcode.ui.ActivityCallback
import app.qrcode.ui.DetailsClickListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date

class DetailsActivity : TitledActivity() {

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    private lateinit var binding: DetailsBinding

    /**
     * Each read parses the extra and builds a new bitmap; a null parse result yields null, which
     * makes saveImage and share(true) return without doing anything.
     */
    val bitmap: Bitmap?
        get() = parseCodeData()?.generateBitmap()

    /**
     * Falls back to an empty string when nothing parses, and onCreate hides the content block in
     * that case.
     */
    val codeText: String
        get() = parseCodeData()?.content ?: ""

    /**
     * A missing extra is passed to the parser as an empty string rather than as null.
     */
    fun parseCodeData(): CodeData? =
        CodeParser.parse(intent.getStringExtra("codeData") ?: "")

    fun saveImage() {
        val bitmap = this.bitmap ?: return

        // The timestamp is precise only to the second, so two saves in the same second get the
        // same display name.
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", LocaleProvider.defaultLocale).format(Date())
        val fileName = "$timestamp" + ".png"

        val outStream: OutputStream?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver = contentResolver
            // ".png".substringAfterLast(".") is "png", so this is "image/png".
            val mimeType = "image/" + ".png".substringAfterLast(".")
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES
                )
            }
            // insert can return null; then no stream is opened, outStream stays null and the
            // failure toast is shown.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            // Any exception while opening becomes null, so every open failure ends in the same
            // failure toast.
            outStream = try {
                uri?.let { resolver.openOutputStream(it) }
            } catch (_: Exception) {
                null
            }
        } else {
            val dir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val file = File(dir, fileName)
            outStream = try {
                FileOutputStream(file)
            } catch (_: Exception) {
                null
            }
        }

        // Compress and flush run outside any try, so an IOException here propagates out of
        // saveImage; the stream is closed either way.
        if (outStream != null) {
            outStream.use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                it.flush()
            }
            // Reached only if compress and flush did not throw.
            CasUtils.showToast(this, 2132017460)
        } else {
            CasUtils.showToast(this, 2132017459)
        }
    }

    fun share(asImage: Boolean) {
        // The store link is built from this app's packageName and is appended to both image and
        // text shares.
        val url = getString(
            R.string.app_created_by,
            "https://play.google.com/store/apps/details?id=" + packageName
        )

        if (asImage) {
            val bitmap = this.bitmap ?: return
            var file: File? = null
            // If the temp file cannot be created, file stays null, uri stays null and share
            // returns at the uri check.
            try { file = File.createTempFile("IMG_", ".png", cacheDir) } catch (ignored: IOException) {}
            file?.deleteOnExit()
            var uri: Uri? = null
            if (file != null) {
                try {
                    FileOutputStream(file).use { writer ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, writer)
                        writer.flush()
                    }
                    // uri is assigned only after the PNG was written without an exception.
                    uri = CasUtils.getUriForFile(this, file)
                } catch (ignored: Exception) {}
            }
            if (uri == null) return

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/png"
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                // The read-URI grant applies to URIs in the intent's data or ClipData, so the uri
                // is put in ClipData as well as in EXTRA_STREAM.
                clipData = ClipData.newRawUri("", uri)
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_TEXT, url)
            }
            val chooser = Intent.createChooser(shareIntent, null)
            // When no activity resolves the chooser, nothing is started and the user gets no
            // message.
            if (chooser.resolveActivity(packageManager) != null) startActivity(chooser)

        } else {
            // The shared text is the code content, a blank line, then the store link text.
            val shareText = codeText + "\n\n" + url
            val intent = Intent(Intent.ACTION_SEND).apply { type = "text/plain" }
            val chooser = Intent.createChooser(intent, null).apply {
                intent.putExtra(Intent.EXTRA_TEXT, shareText)
            }
            if (chooser.resolveActivity(packageManager) != null) startActivity(chooser)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DetailsBinding.inflate(layoutInflater, null, false)
        val rootView = binding.root

        val text = (Uri.parse(codeText))
        val textIntent = Intent(Intent.ACTION_VIEW, text)
        // The open button is shown only if some activity handles ACTION_VIEW for the code text
        // parsed as a URI.
        val canOpen = textIntent.resolveActivity(packageManager) != null
        binding.openButton.visibility = if (canOpen) View.VISIBLE else View.GONE

        // A null parse result compares as false, so the second label is used.
        val isSaved = parseCodeData()?.equals(AppPreferences(applicationContext).selectedCode) == true
        binding.favoriteButton.setText(if (isSaved) 2132017366 else 2132017364)

        setContentView(rootView)

        val viewBinder = ViewBinder(this)
        // The permission callback is an ActivityCallback with kind 0 on this activity.
        viewBinder.setPermissionCallback(ActivityCallback(this, 0))

        // A null or empty name falls back to a fixed string resource.
        setupTitleBar(parseCodeData()?.name?.takeIf { it.isNotEmpty() } ?: getString(2132017369))

        // Each button gets a DetailsClickListener on this activity, and only the integer kind
        // differs between them.
        binding.copyButton.setOnClickListener(DetailsClickListener(this, 0))
        binding.shareButton.setOnClickListener(DetailsClickListener(this, DetailsClickListener.SHARE_IMAGE))
        binding.editButton.setOnClickListener(DetailsClickListener(this, DetailsClickListener.SEARCH_CODE))
        binding.saveButton.setOnClickListener(DetailsClickListener(this, DetailsClickListener.SAVE_IMAGE))
        binding.openButton.setOnClickListener(DetailsClickListener(this, 4))
        binding.favoriteButton.setOnClickListener(DetailsClickListener(this, 5))
        binding.deleteButton.setOnClickListener(DetailsClickListener(this, 6))

        val bitmap = this.bitmap
        val imageView = binding.image
        if (bitmap != null) imageView.setImageBitmap(bitmap)
        // The image view is made visible even when the bitmap is null and no image was set.
        imageView.visibility = View.VISIBLE

        binding.titleText.text = parseCodeData()?.contentType?.getTitle(this) ?: ""
        binding.codeText.text = codeText
        binding.content.visibility =
            if (codeText.isNotEmpty()) View.VISIBLE else View.GONE

        // The first two openings only increase the counter; later ones show an interstitial
        val countOpenDetails = createLoader().prefs.getInt("count_open_details", DEFAULT_VALUE)
        if (countOpenDetails < 2) {
            // After the stored value reaches 2, this branch no longer runs, so every later opening
            // goes to the ad branch.
            createLoader().countOpenDetails = countOpenDetails+1
        } else {
            val completeCallback = ActivityCallback(this, 1)
            // No ad is shown when CasUtils.manager is null; otherwise ActivityCallback kind 1 is
            // passed to it, wrapped in ActionCallback.
            CasUtils.manager?.showAd(this, ActionCallback(completeCallback))
        }
    }
}
