/*
 * Starts preloading for a div tree. bind wraps the caller's callback in a DownloadCallback and
 * lets a DivReferenceCollector walk the tree with this object's preloaders. It then marks the
 * tracker started and returns the ticket of gathered references.
 */
package dorrarix

import core.ImagePreloader
import model.DivItem
import expressions.ExpressionResolver
import extensions.ExtensionController
import player.VideoPreloader
import pool.ObjectPool

class DivPreprocessor(
    @JvmField val customViewPreloader: CustomViewPreloader,
    @JvmField val containerPreloader: ContainerPreloader?,
    @JvmField val extensionController: ExtensionController,
    @JvmField val videoPreloader: VideoPreloader,
    @JvmField val imagePreloader: ImagePreloader?)
{
    fun bind(div: DivItem, resolver: ExpressionResolver, callback: PreloadCallback): PreloadTicket {
        val x = DownloadCallback(callback)
        val references = DivReferenceCollector(this, x, callback, resolver)

        references.visit(div, references.resolver)
        x.started.set(true)
        val count: Int = x.downloadsLeft.get()

        // Nothing is pending any more, so report the outcome right away
        if (count == 0) {
            // finish gets true when any failure was counted. While downloads remain, it is not
            // called here.
            val isBusy: Boolean = x.failures.get() != 0
            x.callback.finish(isBusy)
        }

        return references.collector
    }

    companion object {
        @JvmField
        val POOL = ObjectPool(20)
    }
}
