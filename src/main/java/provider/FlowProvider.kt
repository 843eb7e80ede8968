package provider

/** Provider of div data flows. */
open class FlowProvider
