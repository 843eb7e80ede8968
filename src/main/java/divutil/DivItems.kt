package divutil

import ads.ui.ViewBinder
import divdata.Gallery
import divdata.Grid
import divdata.Pager
import divdata.Separator
import expressions.ExpressionResolver
import model.DivItem
import widget.ItemWrapper

/** The child divs of each kind of div. */
object DivItems {

    /**
     * A null items list becomes an empty one, so callers can iterate without a null check.
     */
    @JvmStatic
    fun galleryItems(value: Gallery.Value): List<DivItem> = value.items ?: emptyList()

    @JvmStatic
    fun gridItems(value: Grid.Value): List<DivItem> = value.items ?: emptyList()

    /**
     * Same rule as gallery and grid: no items gives an empty list, never null.
     */
    @JvmStatic
    fun pagerItems(value: Pager.Value): List<DivItem> = value.items ?: emptyList()

    /**
     * Each item with the resolver it is evaluated in: the separator's item resolver when it has
     * one, otherwise [resolver].
     */
    @JvmStatic
    fun resolvedItems(value: Separator.Value, resolver: ExpressionResolver): List<ItemWrapper> =
        ViewBinder.wrapItems(value.items ?: emptyList(), value.itemResolver ?: resolver)
}
