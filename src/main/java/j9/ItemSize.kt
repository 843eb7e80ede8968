package j9

/** The size of one item of a page indicator; each item shape has its own. */
abstract class ItemSize
