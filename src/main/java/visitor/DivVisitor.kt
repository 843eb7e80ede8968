/*
 * Dispatches a div to a per-kind method chosen by its runtime class. Every kind method defaults to
 * visitBase, and visitBase returns the value given to the constructor. A subclass overrides only
 * the kinds it handles. Overriding visitBase instead changes the result for every kind left alone,
 * including divs outside the eight kinds.
 */
package visitor

import divdata.Container
import divdata.Gallery
import divdata.Grid
import divdata.Pager
import divdata.Select
import divdata.Separator
import divdata.Slider
import divdata.Tabs
import expressions.ExpressionResolver
import model.DivItem

/**
 * Visits one div by its kind. Each kind falls back to [visitBase], which gives [defaultResult]
 * unless overridden.
 */
abstract class DivVisitor<T>(private val defaultResult: T?) {

    /**
     * The branches are tested in order, so if one kind subclasses another, the earlier branch
     * takes it. Any DivItem matching none of the eight kinds goes to visitBase.
     */
    fun visit(div: DivItem, resolver: ExpressionResolver): T = when (div) {
        is Container -> visitContainer(div, resolver)
        is Gallery -> visitGallery(div, resolver)
        is Grid -> visitGrid(div, resolver)
        is Pager -> visitPager(div, resolver)
        is Tabs -> visitTabs(div, resolver)
        is Select -> visitSelect(div, resolver)
        is Slider -> visitSlider(div, resolver)
        is Separator -> visitSeparator(div, resolver)
        else -> visitBase(div, resolver)
    }

    /**
     * The cast is unchecked, so defaultResult is returned as it was given, with no conversion.
     */
    @Suppress("UNCHECKED_CAST")
    open fun visitBase(data: DivItem, resolver: ExpressionResolver): T = defaultResult as T

    /**
     * Each kind method passes its argument on to visitBase together with the same resolver.
     */
    open fun visitContainer(data: Container, resolver: ExpressionResolver): T = visitBase(data, resolver)

    open fun visitGallery(data: Gallery, resolver: ExpressionResolver): T = visitBase(data, resolver)

    open fun visitGrid(data: Grid, resolver: ExpressionResolver): T = visitBase(data, resolver)

    open fun visitPager(data: Pager, resolver: ExpressionResolver): T = visitBase(data, resolver)

    open fun visitTabs(data: Tabs, resolver: ExpressionResolver): T = visitBase(data, resolver)

    open fun visitSelect(data: Select, resolver: ExpressionResolver): T = visitBase(data, resolver)

    open fun visitSlider(data: Slider, resolver: ExpressionResolver): T = visitBase(data, resolver)

    open fun visitSeparator(data: Separator, resolver: ExpressionResolver): T = visitBase(data, resolver)
}
