package media

/**
 * Format of a media track, as built by [FormatInfoBuilder].
 *
 * @property id The format id, or null
 * @property sampleMimeType The mime type of the samples, or null
 * @property roleFlags The track role flags
 * @property language The language code, or null
 * @property accessibilityChannel The accessibility (caption) channel
 * @property selectionFlags The track selection flags
 */
class FormatInfo(builder: FormatInfoBuilder) {
    /**
     * Fields are copied from the builder once, so later setter calls don't reach this format.
     */
    @JvmField val id: String? = builder.id
    @JvmField val sampleMimeType: String? = builder.sampleMimeType
    @JvmField val roleFlags: Int = builder.roleFlags
    @JvmField val language: String? = builder.language
    /**
     * -1 when the builder's channel was never set.
     */
    @JvmField val accessibilityChannel: Int = builder.accessibilityChannel
    @JvmField val selectionFlags: Int = builder.selectionFlags
}
