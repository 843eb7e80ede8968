package app.serialization.descriptor

/**
 * Collects the elements of the descriptor called [serialName], in the order they are added.
 */
class DescriptorBuilder(val serialName: String) {

    var annotations: List<Annotation> = emptyList()

    /**
     * These four lists are parallel: index i of each describes element i, so every add must append
     * to all four.
     */
    internal val elementNames: MutableList<String> = ArrayList()
    internal val elementDescriptors: MutableList<SerialDescriptor> = ArrayList()
    internal val elementAnnotations: MutableList<List<Annotation>> = ArrayList()
    internal val elementOptionality: MutableList<Boolean> = ArrayList()

    /**
     * Adds the element [elementName] described by [descriptor]. Names are not checked, so a
     * repeated name is kept twice.
     */
    fun element(
        elementName: String,
        descriptor: SerialDescriptor,
        annotations: List<Annotation> = emptyList(),
        isOptional: Boolean = false
    ) {
        elementNames += elementName
        elementDescriptors += descriptor
        elementAnnotations += annotations
        elementOptionality += isOptional
    }
}

/**
 * Builds the descriptor [serialName] of [kind]: [builderAction] adds its elements.
 */
fun buildSerialDescriptor(
    serialName: String,
    kind: SerialKind,
    typeParameters: Array<SerialDescriptor>,
    builderAction: (DescriptorBuilder) -> Unit = {}
): SerialDescriptor {
    val builder = DescriptorBuilder(serialName)
    builderAction(builder)
    // The element count is read after builderAction returns. The builder itself is passed on, so
    // its lists are not copied here.
    return SerialDescriptorImpl(serialName, kind, builder.elementNames.size, typeParameters.toList(), builder)
}
