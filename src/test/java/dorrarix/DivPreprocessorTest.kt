/*
 * Checks that DivPreprocessor.bind walks a tree of div items, asks the image loader for each image
 * URL, and hands items whose extensions the handler matches to that handler. Every reference it
 * collects goes into the returned ticket. Loads end only when the test calls the recorded
 * callbacks, and the PreloadCallback then receives a single boolean. That boolean is true when a
 * load failed and false when all succeeded or nothing was loaded. A separate container preloader
 * and enabled sliders add their own references to the ticket.
 */
package dorrarix

import core.ImagePreloader
import divdata.Container
import divdata.Gallery
import divdata.Image
import divdata.Select
import divdata.Separator
import divdata.Slider
import divdata.Tabs
import expressions.Expression
import expressions.ExpressionResolver
import extensions.ExtensionController
import model.DivItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import preloaders.DefaultPreloader
import video.DefaultVideoPreloader

class DivPreprocessorTest {
    /** A constant value that resolvers named "own" read with the prefix "own:". */
    class Const<T>(private val value: T) : Expression<T>() {
        /**
         * The cast only happens when value is a String, so T is String on that path.
         */
        @Suppress("UNCHECKED_CAST")
        override fun evaluate(resolver: ExpressionResolver): T =
            if (resolver is Own && value is String) ("own:$value" as T) else value

        /**
         * A constant never changes, so observing it returns a closeable that does nothing.
         */
        override fun observe(resolver: ExpressionResolver, observer: (T) -> Unit) = AutoCloseable {}
    }

    class Own : ExpressionResolver()

    /** Records each requested URL; the test ends the loads through the callbacks. */
    class Loader : ImagePreloader {
        /**
         * URLs are kept in the order bind requests them, and callbacks[i] belongs to urls[i].
         */
        val urls = ArrayList<String>()
        val callbacks = ArrayList<DownloadCallback>()
        override fun preloadImage(url: String, callback: DownloadCallback): AutoCloseable {
            urls += url
            callbacks += callback
            // Closing a load handle has no effect here.
            return AutoCloseable {}
        }
    }

    /**
     * Each invocation of a PreloadCallback appends its boolean here, so the list shows both how
     * many times the callback fired and what it reported.
     */
    private val finished = ArrayList<Boolean>()
    private val preprocessed = ArrayList<DivItem>()
    private val handler = object : ExtensionController.Handler {
        // Only items tagged "blur" go to preprocess. For example, the "shadow" image below is
        // still loaded but not preprocessed.
        override fun matches(div: DivItem) = div.extensions!!.contains("blur")
        override fun preprocess(div: DivItem, resolver: ExpressionResolver) {
            preprocessed += div
        }
    }

    private fun image(url: String, vararg extensions: String) =
        Image(Const(url)).apply { if (extensions.isNotEmpty()) this.extensions = extensions.toList() }

    /**
     * The image loader may be null and the container preloader is optional. Every test uses the
     * same handler and default video preloader.
     */
    private fun preprocessor(loader: ImagePreloader?, container: ContainerPreloader? = null) = DivPreprocessor(
        DefaultPreloader(), container, ExtensionController(listOf(handler)), DefaultVideoPreloader(), loader
    )

    @Test
    fun bindQueuesImagesChildrenFirstAndFinishesWhenTheLastLoadEnds() {
        val loader = Loader()
        val blurred = image("c", "blur")
        val tree = Container(Container.Value(listOf(
            image("a"),
            Gallery(Gallery.Value(listOf(image("b")))),
            Select(Select.Value(listOf(Select.Item(null), Select.Item(blurred)))),
            Tabs(Tabs.Value(listOf(Tabs.Item(image("d", "shadow"))))),
            Separator(Separator.Value(listOf(image("e")), Own())),
        )))
        // bind requests URLs during the call, in child order and depth first. Select.Item(null)
        // adds nothing, and the separator resolves its child with its own resolver, giving
        // "own:e".
        val ticket = preprocessor(loader).bind(tree, ExpressionResolver(), PreloadCallback { finished += it })

        assertEquals(listOf("a", "b", "c", "d", "own:e"), loader.urls)
        // five image references, then the container's empty custom-view reference
        assertEquals(6, ticket.references.size)
        assertSame(DefaultPreloader.EMPTY_REFERENCE, ticket.references.last())
        assertEquals(listOf<DivItem>(blurred), preprocessed)
        // No load has ended yet, so the callback has not fired.
        assertEquals(emptyList<Boolean>(), finished)

        // The callback fires exactly once, after the last of the five loads reports success.
        loader.callbacks.forEach { it.onLoadingFinished(false) }
        assertEquals(listOf(false), finished)
    }

    @Test
    fun aFailedLoadIsReportedAndATreeWithoutImagesFinishesAtOnce() {
        val loader = Loader()
        preprocessor(loader).bind(image("x"), ExpressionResolver(), PreloadCallback { finished += it })
        // A single failed load is reported as true.
        loader.callbacks[0].onLoadingFinished(true)
        assertEquals(listOf(true), finished)

        // With no loader, bind requests no images and collects no references, and the callback
        // fires during bind with false.
        val ticket = preprocessor(null).bind(image("y", "blur"), ExpressionResolver(), PreloadCallback { finished += it })
        assertEquals(listOf(true, false), finished)
        assertEquals(0, ticket.references.size)
    }

    @Test
    fun containerPreloaderAndSliderAddTheirReferences() {
        // The holder wraps a closeable that does nothing, and the test checks it by identity.
        val started = ReferenceHolder(AutoCloseable {})
        val seen = ArrayList<Container.Value>()
        val containers = object : ContainerPreloader {
            override fun preload(container: Container.Value, callback: PreloadCallback): ReferenceHolder {
                seen += container
                return started
            }
        }
        val marks = listOf(Slider.Mark(Const(3L)))
        // Only a slider whose first expression evaluates to true adds a reference.
        val on = Slider(Slider.Value(Const(true), marks))
        val off = Slider(Slider.Value(Const(false), marks))
        val tree = Container(Container.Value(listOf(on, off)))
        val ticket = preprocessor(null, containers).bind(tree, ExpressionResolver(), PreloadCallback { finished += it })

        // the enabled slider's empty reference, then the container's own two
        assertEquals(listOf(DefaultPreloader.EMPTY_REFERENCE, started, DefaultPreloader.EMPTY_REFERENCE), ticket.references)
        // The container preloader receives the container's own Value instance, exactly once.
        assertSame(tree.value, seen.single())
        assertNull(DefaultPreloader.EMPTY_REFERENCE.reference)
        // The container preloader never calls its callback, yet bind still reports false, so
        // completion does not wait for it.
        assertEquals(listOf(false), finished)
    }
}
