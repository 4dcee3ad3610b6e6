package app.website.category

import app.core4.Countable

/**
 * Model pentru categoria unui site web.
 *
 * @property categoryId   identificatorul categoriei.
 * @property categoryName numele categoriei.
 * @property iconUrl      URL-ul iconitei categoriei.
 * @property viewType     tipul de view pentru RecyclerView (count()).
 */
class WebSiteCategory(
    val categoryId: Long,
    val categoryName: String
) : Countable {

    /**
     * Stays empty unless the loader finds an icon whose id matches the group id.
     */
    var iconUrl: String = ""

    /** Tipul de view pentru adapter — corespunde cu count(). */
    val viewType: Int = 1

    /**
     * Always returns viewType, which is fixed at 1 for every instance.
     */
    override fun count(): Int = viewType

    /** The category name, as the site grid's header shows it. */
    val name: String
        get() = categoryName
}
