package model

/** A node of the div tree. */
open class DivItem
