package dorrarix

import divdata.Container

/** Preloads what a container needs before it is shown. */
interface ContainerPreloader {
    /**
     * Starts the preload of [container]; [callback] is told when it ends. Null when there is
     * nothing to preload.
     */
    fun preload(container: Container.Value, callback: PreloadCallback): ReferenceHolder?
}
