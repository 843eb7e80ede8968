package core

import divdata.Image
import dorrarix.DownloadCallback
import expressions.ExpressionResolver
import model.DivItem
import visitor.DivVisitor

/**
 * Starts the preload of a div's image with [preloader], counting it in [callback]; the loads
 * started are kept in [references].
 */
class ImagePreloadVisitor(
    private val preloader: ImagePreloader,
    private val callback: DownloadCallback,
    @JvmField val resolver: ExpressionResolver
) : DivVisitor<Unit>(Unit) {

    @JvmField
    val references = ArrayList<AutoCloseable>()

    override fun visitBase(data: DivItem, resolver: ExpressionResolver) {
        if (data is Image) {
            // Counted before the load starts, so a load that ends at once cannot bring the count
            // to zero too soon.
            callback.onLoadingStarted()
            // Kept so the preload can be cancelled by closing each reference.
            references.add(preloader.preloadImage(data.imageUrl.evaluate(resolver), callback))
        }
    }
}
