package app.qrcode.ui

/**
 * Input form of one code type on the code edit screen; [send] validates the form and saves the
 * code when it is valid.
 */
interface CodeHandler {
    /**
     * This must validate first; invalid input shows an error and nothing is saved.
     */
    fun send()
}
