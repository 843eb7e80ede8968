/*
 * Subtitle cue holding text, a bitmap and layout values: alignments, line and position with their
 * types and anchors, text size, box size, bitmap height, window color and vertical type. It
 * implements Restorable, and the FIELD constants are one-character Bundle keys, one per field.
 */
package text;

import android.graphics.Bitmap;
import android.text.Layout;

import player.Restorable;

/** One subtitle cue: its text or bitmap and where and how it is laid out. */
public final class Cue implements Restorable {
    /**
     * Keys run 0 to 9 then a to g, seventeen in all, matching the seventeen fields; each key must
     * stay unique so that saved values don't overwrite each other in one Bundle.
     */
    public static final String FIELD_TEXT = "0";
    public static final String FIELD_TEXT_ALIGNMENT = "1";
    public static final String FIELD_MULTI_ROW_ALIGNMENT = "2";
    public static final String FIELD_BITMAP = "3";
    public static final String FIELD_LINE = "4";
    public static final String FIELD_LINE_TYPE = "5";
    public static final String FIELD_LINE_ANCHOR = "6";
    public static final String FIELD_POSITION = "7";
    public static final String FIELD_POSITION_ANCHOR = "8";
    public static final String FIELD_TEXT_SIZE_TYPE = "9";
    public static final String FIELD_TEXT_SIZE = "a";
    public static final String FIELD_SIZE = "b";
    public static final String FIELD_BITMAP_HEIGHT = "c";
    public static final String FIELD_WINDOW_COLOR = "d";
    public static final String FIELD_WINDOW_COLOR_SET = "e";
    public static final String FIELD_VERTICAL_TYPE = "f";
    public static final String FIELD_VERTICAL_POSITION_ANCHOR = "g";

    /**
     * All fields are final and set only by the constructor, but text and bitmap are the caller's
     * objects, so changes made to them later show through.
     */
    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Layout.Alignment multiRowAlignment;
    public final Bitmap bitmap;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final int textSizeType;
    public final float textSize;
    public final float size;
    public final float bitmapHeight;
    public final boolean windowColorSet;
    public final int windowColor;
    public final int verticalType;
    public final float verticalPositionAnchor;

    /**
     * Arguments are stored unchanged, with no range checks; their order matches the field order,
     * so swapping two values of the same type, such as line and position, still compiles.
     */
    public Cue(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment,
               Bitmap bitmap, float line, int lineType, int lineAnchor, float position,
               int positionAnchor, int textSizeType, float textSize, float size, float bitmapHeight,
               boolean windowColorSet, int windowColor, int verticalType, float verticalPositionAnchor) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.verticalType = verticalType;
        this.verticalPositionAnchor = verticalPositionAnchor;
    }
}
