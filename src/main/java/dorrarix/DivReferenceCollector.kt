/*
 * Walks a div tree for DivPreprocessor.bind and gathers preload references into one PreloadTicket.
 * Container, gallery, grid, pager, tabs, select and separator nodes visit their children before
 * handling themselves. Every visited node goes through collectReferences. That method starts image
 * preloading through the shared tracker and runs matching extension handlers.
 */
package dorrarix

import core.ImagePreloadVisitor
import divdata.Container
import model.DivItem
import divdata.Gallery
import divdata.Grid
import divdata.Pager
import divdata.Select
import divdata.Separator
import divdata.Slider
import divdata.Tabs
import divutil.DivItems
import expressions.ExpressionResolver
import preloaders.DefaultPreloader
import video.DefaultVideoPreloader
import visitor.DivVisitor

class DivReferenceCollector(
    @JvmField val context: DivPreprocessor,
    @JvmField val tracker: DownloadCallback,
    @JvmField val callback: PreloadCallback,
    @JvmField val resolver: ExpressionResolver,
) : DivVisitor<Unit>(null) {

    /**
     * bind returns this ticket. References are appended in visit order and never removed here.
     */
    @JvmField
    val collector = PreloadTicket()

    override fun visitContainer(data: Container, resolver: ExpressionResolver): Unit {
        val value = data.value
        value.items?.forEach { visit(it, resolver) }

        // This is added only when a container preloader is set and it returns a reference.
        context.containerPreloader?.preload(value, callback)?.let { collector.references.add(it) }
        // The default custom view preloader only hands back the empty reference
        context.customViewPreloader as DefaultPreloader
        collector.references.add(DefaultPreloader.EMPTY_REFERENCE)
        collectReferences(data, resolver)
        return Unit
    }

    override fun visitGallery(data: Gallery, resolver: ExpressionResolver): Unit {
        DivItems.galleryItems(data.value).forEach { visit(it, resolver) }
        collectReferences(data, resolver)
        return Unit
    }

    override fun visitGrid(data: Grid, resolver: ExpressionResolver): Unit {
        DivItems.gridItems(data.value).forEach { visit(it, resolver) }
        collectReferences(data, resolver)
        return Unit
    }

    override fun visitPager(data: Pager, resolver: ExpressionResolver): Unit {
        DivItems.pagerItems(data.value).forEach { visit(it, resolver) }
        collectReferences(data, resolver)
        return Unit
    }

    override fun visitTabs(data: Tabs, resolver: ExpressionResolver): Unit {
        data.value.items.mapNotNull { it.div }.forEach { visit(it, resolver) }
        collectReferences(data, resolver)
        return Unit
    }

    override fun visitSelect(data: Select, resolver: ExpressionResolver): Unit {
        // As with tabs, items without a div are skipped.
        data.value.items.mapNotNull { it.div }.forEach { visit(it, resolver) }
        collectReferences(data, resolver)
        return Unit
    }

    override fun visitSlider(data: Slider, resolver: ExpressionResolver): Unit {
        collectReferences(data, resolver)

        val value = data.value
        // The enabled expression is read as a Boolean, and the empty reference is added only when
        // it is true.
        if (value.enabled.evaluate(resolver) as Boolean) {
            val marks = mutableListOf<Any?>()
            value.marks.forEach { marks += it.value.evaluate(resolver) }
            // The default video preloader only hands back the empty reference
            context.videoPreloader as DefaultVideoPreloader
            collector.references.add(DefaultPreloader.EMPTY_REFERENCE)
        }
        return Unit
    }

    fun collectReferences(data: DivItem, resolver: ExpressionResolver) {
        context.imagePreloader?.let { provider ->
            val callback = tracker

            val imageVisitor = ImagePreloadVisitor(provider, callback, resolver)
            imageVisitor.visit(data, imageVisitor.resolver)
            // A null reference list adds nothing, and each reference is wrapped in a
            // ReferenceHolder.
            imageVisitor.references?.forEach { ref ->
                collector.references.add(ReferenceHolder(ref))
            }
        }

        val div = data.base()
        val extensions = context.extensionController
        // Handlers run in list order, and only those that match this node's base div preprocess
        // it.
        if (extensions.hasExtensions(div)) {
            for (extension in extensions.handlers) {
                if (extension.matches(div)) {
                    extension.preprocess(div, resolver)
                }
            }
        }
    }

    override fun visitBase(data: DivItem, resolver: ExpressionResolver): Unit {
        collectReferences(data, resolver)
        return Unit
    }

    override fun visitSeparator(data: Separator, resolver: ExpressionResolver): Unit {
        // Each child is visited with the resolver that resolvedItems pairs with it, not with the
        // separator's own resolver.
        DivItems.resolvedItems(data.value, resolver).forEach { visit(it.div, it.resolver) }
        collectReferences(data, resolver)
        return Unit
    }
}
