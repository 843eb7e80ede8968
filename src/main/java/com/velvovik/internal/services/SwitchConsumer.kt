package com.velvovik.internal.services

import app.serialization.descriptor.DescriptorBuilder
import descriptors.DescriptorKind
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import serialinternal.EnumSerializer

/**
 * One-argument lambda whose body is selected by [kind] and which works on [target].
 * Kinds 2 and 3 are the callbacks that app.dispatch's TaskDispatcher and TaskDispatcherAlt bind
 * to themselves; nothing in the code calls them, so they do nothing.
 * Kind 27 (app.internal.SwitchLambda kind 14) fills the polymorphic descriptor's builder of the
 * PolymorphicSerializer [target]: a "type" string element and a contextual "value" element named
 * after the base class. Kind 29 (dorrarix.SwitchLambda kind 11) fills an enum descriptor's builder
 * with one object element per constant of the EnumSerializer [target].
 */
class SwitchConsumer(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Unit {

    @OptIn(InternalSerializationApi::class)
    override fun invoke(builder: Any?) {
        // Kinds other than 27 and 29, including 2 and 3, do nothing.
        when (kind) {
            // builder must be a ClassSerialDescriptorBuilder and target a PolymorphicSerializer,
            // or the casts throw.
            27 -> (builder as ClassSerialDescriptorBuilder).apply {
                element("type", String.serializer().descriptor)
                // "type" comes before "value", so a type string is element 0 and the value is
                // element 1. A base class Shape names it
                // "kotlinx.serialization.Polymorphic<Shape>".
                element(
                    "value",
                    buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic<${(target as PolymorphicSerializer<*>).baseClass.simpleName}>",
                        SerialKind.CONTEXTUAL
                    )
                )
            }
            29 -> {
                // One element per enum constant, described as the object "<enum>.<constant>".
                val enumBuilder = builder as DescriptorBuilder
                // target must be an EnumSerializer and builder a DescriptorBuilder, or the casts
                // throw.
                for (value in (target as EnumSerializer).values) {
                    // Constant RED in an enum with serial name "Color" gives element "RED"
                    // described as the object "Color.RED".
                    enumBuilder.element(
                        value.name,
                        app.serialization.descriptor.buildSerialDescriptor(enumBuilder.serialName + "." + value.name, DescriptorKind.OBJECT, arrayOf())
                    )
                }
            }
        }
    }
}
