package core

/** Per-view state of a div view. */
class ViewComponent(@JvmField val labelIdMap: LabelIdMap)
