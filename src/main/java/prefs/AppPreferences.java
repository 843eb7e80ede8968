package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import app.qrcode.CodeData;

/**
 * The app's settings: the main (selected) code, the document of the Documents page, the count
 * of details openings and the QR code style. Saved codes live in their own store
 * (com.velvovik.internal.impl.CodeStore).
 */
public final class AppPreferences {

    public static final String NAME = "app_preferences";
    public static final String KEY_SELECTED_CODE = "selected_code";
    public static final String KEY_DOCUMENT_URI = "document_uri";
    public static final String KEY_COUNT_OPEN_DETAILS = "count_open_details";
    public static final String KEY_USE_WHITE_QR_CODE = "use_white_qr_code";

    public final SharedPreferences prefs;

    public AppPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app; every instance opened with NAME reads the same
        // store.
        this.prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    /**
     * The main code, or null when none is chosen or the stored text does not parse.
     */
    public CodeData getSelectedCode() {
        String json = prefs.getString(KEY_SELECTED_CODE, null);
        return json == null ? null : CodeData.Companion.fromJson(json);
    }

    public void setSelectedCode(CodeData code) {
        // Putting null removes the key, so clearing the code makes the getter return null. apply()
        // writes to disk in the background.
        prefs.edit().putString(KEY_SELECTED_CODE, code == null ? null : code.toJson()).apply();
    }

    public Uri getSelectedDocumentUri() {
        String uri = prefs.getString(KEY_DOCUMENT_URI, null);
        return uri == null ? null : Uri.parse(uri);
    }

    public void setSelectedDocumentUri(Uri uri) {
        // Stored as text; the getter turns it back into a Uri with Uri.parse.
        prefs.edit().putString(KEY_DOCUMENT_URI, uri == null ? null : uri.toString()).apply();
    }

    public int getCountOpenDetails() {
        // 0 until a count is first saved.
        return prefs.getInt(KEY_COUNT_OPEN_DETAILS, 0);
    }

    public void setCountOpenDetails(int count) {
        prefs.edit().putInt(KEY_COUNT_OPEN_DETAILS, count).apply();
    }

    /**
     * True for the default style (dark modules on white), false for the dark one (light on dark).
     */
    public boolean getUseWhiteQRCode() {
        // Defaults to true, so the white style applies until it is changed.
        return prefs.getBoolean(KEY_USE_WHITE_QR_CODE, true);
    }

    public void setUseWhiteQRCode(boolean useWhiteQRCode) {
        prefs.edit().putBoolean(KEY_USE_WHITE_QR_CODE, useWhiteQRCode).apply();
    }
}
