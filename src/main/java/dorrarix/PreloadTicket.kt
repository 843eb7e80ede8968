package dorrarix

/** The ticket of one preload: the [references] it started. */
class PreloadTicket {
    @JvmField
    val references = ArrayList<ReferenceHolder>()
}
