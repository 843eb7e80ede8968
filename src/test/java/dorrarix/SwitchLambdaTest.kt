/*
 * Drives SwitchLambda, whose invoke() picks a behaviour from the integer kind and applies it to
 * the payload and the extra argument; kinds 0 to 13 are covered. The low kinds handle UI work:
 * delivering an event, advancing through a list, clicking, evaluating a condition, dispatching
 * selection actions and reading state before it is updated. The middle kinds locate a profile
 * file, read a JSON row from a cursor and chain error transformers in a fixed order. The highest
 * kinds build serialization pieces: cache entries, enum descriptors, a map of alternative JSON
 * names and serial names from a naming strategy. Some kinds swap which argument carries which
 * object, so each call here passes them in the order that kind expects.
 */
package dorrarix

import actions.ActionHolder
import android.content.ContextWrapper
import android.database.MatrixCursor
import android.view.View
import app.serialization.descriptor.SerialDescriptor
import app.serialization.descriptor.buildSerialDescriptor
import binding.ActionDispatcher
import binding.SelectionBinder
import com.velvovik.internal.impl.CodeStore
import core.DivView
import core.LabelIdMap
import core.ViewComponent
import descriptors.DescriptorKind
import divdata.DivCondition
import errors.CompositeTransformer
import events.DivEvent
import expressions.Expression
import expressions.ExpressionResolver
import items.ItemEntry
import items.ItemList
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import logging.ErrorLogger
import model.DivAction
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import providers.LazyProvider
import reporting.ErrorReporter
import serialinternal.EnumSerializer
import serialinternal.SerializerCache
import state.StateHolder
import state.StateReader
import storage.CursorHolder
import storage.RawJsonStore
import transform.ErrorTransformer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SwitchLambdaTest {
    class Const<T>(private val value: T) : Expression<T>() {
        /**
         * The resolver is ignored, so the value is the same under any resolver.
         */
        override fun evaluate(resolver: ExpressionResolver) = value
        override fun observe(resolver: ExpressionResolver, observer: (T) -> Unit) = AutoCloseable {}
    }

    enum class Mode { FAST, SLOW }

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each call builds a fresh SwitchLambda. Any state carried between calls must therefore live
     * in the payload or the extra argument.
     */
    private fun run(kind: Int, payload: Any?, extra: Any?) = SwitchLambda(kind, payload, extra).invoke()

    @Test
    fun actionsClicksConditionsAndSelection() {
        val events = ArrayList<DivEvent>()
        val event = DivEvent("tap")
        // Kind 0 passes the extra argument to the ActionHolder as the event.
        run(0, ActionHolder { events += it }, event)
        assertEquals(listOf(event), events)

        var clicked: View? = null
        val view = View(context)
        // Kind 2 calls the listener's onClick with the view given as the extra argument.
        run(2, View.OnClickListener { clicked = it }, view)
        assertSame(view, clicked)

        // Kind 3 evaluates the condition's expression with the given resolver and returns the
        // boolean.
        assertEquals(true, run(3, DivCondition(Const(true)), ExpressionResolver()))
        assertEquals(false, run(3, DivCondition(Const(false)), ExpressionResolver()))

        val divView = object : DivView {
            override val dataTag = "tag"
            override val divData: Any? = null
            override val viewComponent = ViewComponent(LabelIdMap())
            override fun setVariable(name: String, value: String) {}
        }
        val handled = ArrayList<String>()
        val on = DivAction(Const(true))
        val binder = SelectionBinder(ActionDispatcher { action, v, reason ->
            assertSame(divView, v)
            handled += (if (action === on) "on:" else "off:") + reason
        }, SelectionBinder.Context(divView, ExpressionResolver()))
        // Kind 4 dispatches only the actions whose expression is true, in list order and with
        // reason "selection". So the two "on" entries are handled and the false one is skipped.
        run(4, binder, listOf(on, DivAction(Const(false)), on))
        assertEquals(listOf("on:selection", "on:selection"), handled)
    }

    @Test
    fun nextItemAdvancesPastEachEntry() {
        val list = ItemList(listOf("header", ItemEntry(1), ItemEntry(2), "footer", ItemEntry(3)))
        // The IntRef is the cursor the lambda keeps between calls, which is why a single
        // SwitchLambda instance is reused here.
        val index = kotlin.jvm.internal.Ref.IntRef()
        val next = SwitchLambda(1, index, list)
        // Each call skips non-entry items and returns the next entry's value: "header" is skipped
        // before 1 and "footer" before 3. Once the list is exhausted, the call returns null.
        assertEquals(listOf(1, 2, 3, null), List(4) { next.invoke() })
    }

    @Test
    fun stateIsReadBeforeItIsUpdated() {
        val updates = ArrayList<Any?>()
        val holder = StateHolder(StateHolder.State("open"), { updates += it })
        // The reader sees the current state, and its uppercased result is returned. The update
        // callback then receives the original value "open", untouched by the reader.
        assertEquals("OPEN", run(5, StateReader { (it.value as String).uppercase() }, holder))
        assertEquals(listOf<Any?>("open"), updates)
    }

    @Test
    fun profileFileAndRawJsonRow() {
        // The file sits in filesDir, and its name is a fixed prefix followed by the extra argument
        // "main" and ".json".
        assertEquals(File(context.filesDir, "divkit_optimized_viewpool_profile_main.json"), run(6, context, "main"))

        val cursor = MatrixCursor(arrayOf("id", "raw_json_data"))
        // The raw_json_data column holds the JSON text as bytes, and kind 7 parses the current
        // row's bytes into a JSONObject.
        cursor.addRow(arrayOf<Any>(1, """{"a":5}""".toByteArray()))
        cursor.moveToFirst()
        val holder = CursorHolder(cursor)
        assertEquals(5, (run(7, holder, RawJsonStore()) as org.json.JSONObject).getInt("a"))
        cursor.close()
        // Once the cursor is closed, the same holder refuses to read and throws.
        assertEquals("Data no longer valid!", assertThrows(IllegalStateException::class.java) { run(7, holder, RawJsonStore()) }.message)
    }

    /**
     * The same object serves as the Context and as the error reporter. It logs "report" and
     * returns the error unchanged.
     */
    class Reporting(base: android.content.Context, val log: MutableList<String>) : ContextWrapper(base), ErrorReporter {
        override fun transform(error: Throwable): Throwable = error.also { log += "report" }
    }

    @Test
    fun errorTransformersRunExternalThenReporterThenLogger() {
        val log = ArrayList<String>()
        val store = CodeStore(Reporting(context, log))
        // The logger runs last and wraps whatever it receives as the cause of a new
        // IllegalStateException, so the chain's final output has the original error as its cause.
        store.errorLogger = ErrorLogger { log += "log"; IllegalStateException(it) }
        val error = RuntimeException("x")

        // With a null payload, kind 8 chains only the reporter and then the logger.
        val pair = run(8, null, store) as CompositeTransformer
        assertSame(error, pair.transform(error).cause)
        assertEquals(listOf("report", "log"), log)

        log.clear()
        val external = LazyProvider { ErrorTransformer { log += "external"; it } }
        (run(8, external, store) as CompositeTransformer).transform(error)
        assertEquals(listOf("external", "report", "log"), log)
    }

    @Test
    fun serializerCacheEntryAndEnumDescriptors() {
        val serializer = EnumSerializer(Mode.values(), null)
        // Kind 9 wraps the serializer that the cache lambda returns for Mode::class in a
        // CacheEntry.
        val entry = run(9, SerializerCache { serializer }, Mode::class) as serialinternal.CacheEntry
        assertSame(serializer, entry.serializer)

        // When the serializer carries no override, kind 10 builds an ENUM descriptor named after
        // the extra argument, with one element per constant in declaration order.
        val built = run(10, serializer, "Mode") as SerialDescriptor
        assertEquals(DescriptorKind.ENUM, built.kind)
        assertEquals(listOf("FAST", "SLOW"), List(built.elementsCount) { built.getElementName(it) })
        assertEquals(1, built.getElementIndex("SLOW"))
        // A name that is not one of the constants gives -3 rather than an index.
        assertEquals(-3, built.getElementIndex("NONE"))
        // Each element descriptor is named with the enum name, a dot and the constant.
        assertEquals("Mode.FAST", built.getElementDescriptor(0).serialName)

        val overridden = buildSerialDescriptor("Other", DescriptorKind.ENUM, arrayOf())
        // When the serializer carries an override descriptor, kind 10 returns it as it is and
        // ignores the name.
        assertSame(overridden, run(10, EnumSerializer(Mode.values(), overridden), "Mode"))

        // Kind 11 takes the name as the payload and the serializer as the extra argument, the
        // reverse of kind 10. Its elements have OBJECT kind.
        val fromBuilder = run(11, "Mode", serializer) as SerialDescriptor
        assertEquals("Mode(FAST: Mode.FAST, SLOW: Mode.SLOW)", fromBuilder.toString())
        assertEquals(DescriptorKind.OBJECT, fromBuilder.getElementDescriptor(1).kind)
    }

    /**
     * Builds a descriptor named "Point" with one "Int" element per name, each carrying its given
     * annotations.
     */
    private fun descriptorWith(vararg elements: Pair<String, List<Annotation>>) =
        buildSerialDescriptor("Point", DescriptorKind.OBJECT, arrayOf()) { builder ->
            for ((name, annotations) in elements) {
                builder.element(name, buildSerialDescriptor("Int", DescriptorKind.OBJECT, arrayOf()), annotations)
            }
        }

    @OptIn(ExperimentalSerializationApi::class)
    @Test
    fun jsonNamesMapIndexesAlternativeNames() {
        val descriptor = descriptorWith(
            "x" to listOf(JsonNames("left", "l")),
            "y" to emptyList(),
            "z" to listOf(JsonNames("depth"), JsonNames("ignored"))
        )
        // Both alternative names of x map to element index 0, and y, which has no JsonNames, adds
        // nothing.
        assertEquals(mapOf("left" to 0, "l" to 0), run(12, descriptor, Json))
        // A descriptor with no JsonNames annotations gives an empty map.
        assertTrue((run(12, descriptorWith("y" to emptyList()), Json) as Map<*, *>).isEmpty())

        val clash = descriptorWith("x" to listOf(JsonNames("a")), "y" to listOf(JsonNames("a")))
        // The same alternative name on two properties throws, and the message names both
        // properties and the descriptor.
        val message = assertThrows(SerializationException::class.java) { run(12, clash, Json) }.message
        assertEquals("The suggested name 'a' for property y is already one of the names for property x in Point(x: Int, y: Int)", message)
    }

    @Test
    fun serialNamesComeFromTheNamingStrategy() {
        val descriptor = descriptorWith("firstName" to emptyList(), "age" to emptyList())
        // The strategy receives the descriptor, the element index and the element name. For
        // example, element 0 "firstName" becomes "Point.0.firstname".
        val strategy = { d: SerialDescriptor, i: Int, name: String -> "${d.serialName}.$i.${name.lowercase()}" }
        assertArrayEquals(arrayOf("Point.0.firstname", "Point.1.age"), run(13, descriptor, strategy) as Array<*>)
        // A descriptor with no elements yields an empty array.
        assertEquals(0, (run(13, descriptorWith(), strategy) as Array<*>).size)
    }
}
