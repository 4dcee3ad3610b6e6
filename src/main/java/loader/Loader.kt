// Stand-ins for the model-loader factory role merged into app.purchase.PurchaseHelper (a library role;
// the class's build hands every registry the same EmptyLoader). Only what that class names.
package loader

/** A loader for one kind of model. */
interface Loader

/** The loader that handles no model. */
object EmptyLoader : Loader

/** The registry a factory builds its loader from. */
open class LoaderRegistry

interface LoaderFactory {
    fun build(lastPage: LoaderRegistry): Loader
}
