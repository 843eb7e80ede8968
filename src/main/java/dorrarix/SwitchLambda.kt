/*
 * Packs several zero-argument actions into one function object: kind picks the action, and payload
 * and extra are its inputs, cast as that kind needs. Kinds cover actions, click listeners,
 * conditions, state reads, file lookup, cursor-to-JSON reads, error transformers, serializer
 * caching and serial descriptors. Kinds 10 and 11 go through descriptor().
 */
package dorrarix

import actions.ActionHolder
import android.content.Context
import android.view.View
import binding.ActionDispatcher
import binding.SelectionBinder
import descriptors.DescriptorKind
import app.serialization.descriptor.SerialDescriptor
import divdata.DivCondition
import errors.CompositeTransformer
import events.DivEvent
import expressions.ExpressionResolver
import items.ItemEntry
import items.ItemList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import logging.ErrorLogger
import providers.LazyProvider
import reporting.ErrorReporter
import serialinternal.CacheEntry
import serialinternal.EnumDescriptor
import serialinternal.EnumSerializer
import serialinternal.SerializerCache
import kotlinx.serialization.SerializationException
import app.serialization.Serializer
import state.StateHolder
import state.StateReader
import storage.CursorHolder
import storage.RawJsonStore
import transform.ErrorTransformer
import app.serialization.descriptor.buildSerialDescriptor

import java.io.File
import java.nio.charset.StandardCharsets
import java.util.LinkedHashMap

import kotlin.reflect.KClass

import org.json.JSONObject

class SwitchLambda(
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
    @JvmField val extra: Any?,
) : kotlin.jvm.internal.Lambda<Any?>(0), () -> Any? {

    /**
     * Kind 10 returns the serializer's overridden descriptor when set. Otherwise it builds an
     * EnumDescriptor named by extra, with one element per value in array order. That descriptor is
     * not stored, so each call builds a new one. Other kinds build an ENUM descriptor named by
     * payload.
     */
    fun descriptor(): SerialDescriptor {
        when (kind) {
            10 -> {
                val serializer = payload as EnumSerializer
                var descriptor = serializer.overriddenDescriptor as SerialDescriptor?
                if (descriptor == null) {
                    val title = extra as String
                    val values = serializer.values as Array<Enum<*>>
                    val enumDescriptor = EnumDescriptor(title, values.size)
                    descriptor = enumDescriptor
                    for (enum_ in values) {
                        enumDescriptor.addElement(enum_.name, false)
                    }
                }
                return descriptor
            }

            else -> {
                return buildSerialDescriptor(
                    payload as String,
                    DescriptorKind.ENUM,
                    arrayOf<SerialDescriptor>(),
                    com.velvovik.internal.services.SwitchConsumer(extra as EnumSerializer, 29)
                )
            }
        }
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val holder = payload as ActionHolder
                holder.action.invoke(extra as DivEvent)
                return Unit
            }

            1 -> {
                // The shared index skips non-entries and ends past the entry it returns. For
                // [header, entry a, header, entry b] from 0, calls return a (index 2), then b
                // (index 4), then null (index 5).
                val index = payload as kotlin.jvm.internal.Ref.IntRef
                val list = extra as ItemList
                // Skip forward to the next entry item
                while (index.element < list.items().size && (list.items()[index.element] !is ItemEntry)) {
                    index.element++
                }
                val entry = list.items().getOrNull(index.element++) as? ItemEntry
                return entry?.value
            }

            2 -> {
                val onClick = payload as View.OnClickListener
                onClick.onClick(extra as View)
                return Unit
            }

            3 -> {
                return (payload as DivCondition).condition.evaluate(extra as ExpressionResolver) as Boolean
            }

            4 -> {
                val binder = payload as SelectionBinder
                ActionDispatcher.dispatch(binder.dispatcher, binder.context.divView, binder.context.expressionResolver, extra as List<*>, "selection")
                return Unit
            }

            5 -> {
                val reader = payload as StateReader
                val holder = extra as StateHolder
                // The read uses the state before update runs. update gets the holder's own current
                // value, and the earlier read is returned.
                val state = reader.read(holder.state)
                holder.update(holder.state.value)
                return state
            }

            6 -> {
                // The file lies in the app's files directory and is named by formatting extra into
                // the template; it is not created here.
                return File(
                    (payload as Context).getFilesDir(),
                    "divkit_optimized_viewpool_profile_%s.json".format(extra as String)
                )
            }

            7 -> {
                val holder = payload as CursorHolder
                // A closed holder throws instead of reading. Otherwise the raw_json_data bytes are
                // decoded as UTF-8 and parsed into a JSONObject.
                val check = !holder.closed
                if (check) {
                    val store = extra as RawJsonStore
                    return JSONObject(String(holder.cursor.getBlob(RawJsonStore.columnIndex(store, holder.cursor, "raw_json_data")), StandardCharsets.UTF_8))
                }
                throw IllegalStateException("Data no longer valid!")
            }

            8 -> {
                val externalErrorTransformer = payload as LazyProvider?
                if (externalErrorTransformer == null) {
                    return CompositeTransformer((extra as com.velvovik.internal.impl.CodeStore).context as ErrorReporter, (extra as com.velvovik.internal.impl.CodeStore).errorLogger as ErrorLogger)
                }
                return CompositeTransformer(
                    externalErrorTransformer.get() as ErrorTransformer,
                    CompositeTransformer((extra as com.velvovik.internal.impl.CodeStore).context as ErrorReporter, (extra as com.velvovik.internal.impl.CodeStore).errorLogger as ErrorLogger)
                )
            }

            9 -> {
                // The cache's compute is called with extra as the class, and the result is wrapped
                // in a new CacheEntry.
                return CacheEntry((payload as SerializerCache).compute.invoke(extra as KClass<*>) as Serializer)
            }

            10, 11 -> {
                return descriptor()
            }

            12 -> {
                val descriptor = payload as SerialDescriptor
                val json = extra as Json
                val linkedHashMap = LinkedHashMap<String, Int>()
                val count = descriptor.elementsCount
                for (i in 0 until count) {
                    // Only elements with exactly one JsonNames annotation add names.
                    val namesAnnotations = (descriptor.getElementAnnotations(i) as Iterable<*>).filterIsInstance<JsonNames>()
                    val annotation = if (namesAnnotations.size == 1) namesAnnotations[0] else null
                    val names = annotation?.names
                    if (names != null) {
                        for (other in names) {
                            // A repeated name throws, even within one element. Names ["id", "key"]
                            // on element 0 and ["key"] on element 2 fail at the second "key".
                            if (linkedHashMap.containsKey(other)) {
                                throw SerializationException("The suggested name '" + other + "' for property " + descriptor.getElementName(i) + " is already one of the names for property " + descriptor.getElementName(linkedHashMap.getValue(other)) + " in " + descriptor)
                            }
                            linkedHashMap[other] = i
                        }
                    }
                }
                if (!linkedHashMap.isEmpty()) {
                    return linkedHashMap
                }
                return emptyMap<String, Int>()
            }

            else -> {
                val descriptor = payload as SerialDescriptor
                val count = descriptor.elementsCount
                // The loop fills every slot, so no entry is null on return, and the array length
                // equals elementsCount.
                val strArr = arrayOfNulls<String>(count)
                // Each element's name as the naming strategy in extra writes it.
                val strategy = extra as (SerialDescriptor, Int, String) -> String
                for (i in 0 until count) {
                    strArr[i] = strategy(descriptor, i, descriptor.getElementName(i))
                }
                return strArr
            }
        }
    }
}
