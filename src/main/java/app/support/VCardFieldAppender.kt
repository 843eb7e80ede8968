/*
 * Appends one vCard-style property line holding the stored value to a shared string reference,
 * choosing the property name by type code.
 */
package app.support

import kotlin.jvm.internal.Ref

class VCardFieldAppender(
    private val builder: Ref.ObjectRef<String>,
    private val value: String,
    private val type: Int
) :
    (String) -> Unit {
    override fun invoke(input: String) {
        when (type) {
            0 -> builder.element += "\nORG:$value"
            1 -> builder.element += "\nTEL:$value"
            2 -> builder.element += "\nEMAIL:$value"
            3 -> builder.element += "\nADR:$value"
            4 -> builder.element += "\nURL:$value"
            else -> builder.element += "\nLOCATION:$value"
        }
    }

}
