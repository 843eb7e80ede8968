package core

/** View ids of the labels, by label id. */
class LabelIdMap {
    @JvmField
    val ids = HashMap<String, Int>()

    /** The label's view id, or -1 if the label is unknown. */
    fun findViewId(labelId: String): Int = ids[labelId] ?: -1
}
