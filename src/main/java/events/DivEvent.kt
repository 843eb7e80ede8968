package events

/** An event of a div, named by [name], handed to the actions that handle it. */
class DivEvent(@JvmField val name: String)
