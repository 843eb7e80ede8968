package actions

import events.DivEvent

/** Holds the [action] run for a div event. */
class ActionHolder(@JvmField val action: (DivEvent) -> Unit)
