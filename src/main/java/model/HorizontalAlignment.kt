/*
 * Five horizontal alignment values, with ordinals running from LEFT to END.
 */
package model

enum class HorizontalAlignment {
    LEFT, CENTER, RIGHT, START, END
}
