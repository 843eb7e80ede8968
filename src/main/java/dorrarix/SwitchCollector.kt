package dorrarix

/** The ticket of one preload: the [references] it started. */
class SwitchCollector {
    @JvmField
    val references = ArrayList<ReferenceHolder>()
}
