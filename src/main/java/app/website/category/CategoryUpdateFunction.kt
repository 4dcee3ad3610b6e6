package app.website.category

import com.x.secret.browser.ui.website.WebsitesActivity
import com.x.secret.browser.ui.website.model.CategoryInfo

/**
 * Observer of the category list: hands it to the category strip and marks the first category as
 * selected.
 */
class CategoryUpdateFunction(private val activity: WebsitesActivity) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val categories = (value as? List<*>)?.filterIsInstance<CategoryInfo>() ?: return
        val adapter = activity.binding.rvCategory.adapter as? CategoryAdapter ?: return
        adapter.selectedId = categories.firstOrNull()?.id ?: 0L
        adapter.submitList(categories)
    }
}
