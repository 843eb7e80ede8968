package model

enum class VerticalAlignment {
    TOP, CENTER, BOTTOM, BASELINE
}
