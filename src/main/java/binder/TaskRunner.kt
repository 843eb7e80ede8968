package binder

/** Runner of background div tasks. */
open class TaskRunner
