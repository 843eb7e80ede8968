package app.qrcode.ui

/**
 * Wi-Fi security types in the order of the security dropdown array; the name goes into the T:
 * field of the code.
 */
enum class SecurityType {
    /**
     * The order must match the dropdown array, since a position selects a constant.
     */
    WPA,
    WEP,
    NOPASS
}
