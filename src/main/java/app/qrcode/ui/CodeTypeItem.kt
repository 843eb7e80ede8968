/*
 * Pairs a MaterialButton with the CodeType it selects.
 */
package app.qrcode.ui

import com.google.android.material.button.MaterialButton

import types.CodeType

data class CodeTypeItem(
    val button: MaterialButton,
    val type: CodeType
)
