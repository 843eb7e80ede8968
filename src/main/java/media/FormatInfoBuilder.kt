/*
 * Chained setters fill in the fields of a track format, and FormatInfo's constructor reads each of
 * them once. A builder that is changed after a FormatInfo was built therefore leaves that
 * FormatInfo as it was.
 */
package media

/** Collects the fields of a [FormatInfo]; each setter returns this builder. */
class FormatInfoBuilder {
    @JvmField var id: String? = null
    @JvmField var sampleMimeType: String? = null
    @JvmField var roleFlags: Int = 0
    @JvmField var language: String? = null
    /**
     * Starts at -1, while roleFlags and selectionFlags start at 0.
     */
    @JvmField var accessibilityChannel: Int = -1
    @JvmField var selectionFlags: Int = 0

    /**
     * apply does the assignment and returns this builder, which lets the calls chain.
     */
    fun setId(id: String?): FormatInfoBuilder = apply { this.id = id }

    fun setSampleMimeType(sampleMimeType: String?): FormatInfoBuilder = apply { this.sampleMimeType = sampleMimeType }

    fun setRoleFlags(roleFlags: Int): FormatInfoBuilder = apply { this.roleFlags = roleFlags }

    fun setLanguage(language: String?): FormatInfoBuilder = apply { this.language = language }

    fun setAccessibilityChannel(accessibilityChannel: Int): FormatInfoBuilder =
        apply { this.accessibilityChannel = accessibilityChannel }

    fun setSelectionFlags(selectionFlags: Int): FormatInfoBuilder = apply { this.selectionFlags = selectionFlags }
}
