/*
 * Reacts to list-item taps in one of four ways picked by type. Type 0 puts the tapped string into
 * the search input at the caret. Type 1 hides the keyboard, saves the tapped string in the
 * background as site or mapped data depending on isWeb, and resets the search. Type 2 finds the
 * engine by the tapped name and runs inputChange with the fragment's query and that engine's url.
 * Any other type sets the weather unit and closes WeatherActivity's popup. owner must be a
 * SearchTabFragment for types 0 to 2 and a WeatherActivity otherwise.
 */
package app.tabs

import adapter.ItemClickListener
import adapter.QuickAdapter
import android.view.View
import com.x.secret.browser.ui.home.tabs.SearchTabFragment
import com.x.secret.browser.ui.weather.WeatherActivity
import config.ConfigStore
import core.isWeb
import kotlinx.coroutines.launch
import app.coroutines.CoroutineScopes
import app.weather.WeatherUtils

class SearchListClickListener(
    var owner: Any?,
    var type: Int
) : ItemClickListener {

    constructor(owner: Any?) : this(owner, ConfigStore.getInstance().mode)

    override fun onItemClick(
        adapter: QuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        when(type) {
            0 -> {
                val binding = (owner as SearchTabFragment).binding
                val item = adapter.getItem(position) as String?
                val inputBar = binding.searchInputBar
                if (item != null) {
                    val selectionEnd = inputBar.binding.input.selectionEnd
                    val editable = inputBar.binding.input.editableText
                    // A caret at the end, or an absent caret (-1), falls back to append, which
                    // gives the same text as inserting at the end.
                    if (selectionEnd >= 0 && selectionEnd < editable.length) {
                        editable.insert(selectionEnd, item)
                    } else{
                        editable.append(item)
                    }
                }
            }
            1 -> {
                val fragment = owner as SearchTabFragment
                fragment.binding.searchInputBar.hideKeyboard()
                var url = adapter.getItem(position)
                if (url != null) {
                    if ((url as String).isWeb) {
                        CoroutineScopes.get().launch { siteDataSave(url) }
                    } else{
                        CoroutineScopes.get().launch { mappedDataSave(url) }
                    }
                }
                fragment.resetSearch(false)
            }
            2 -> {
                val str = adapter.getItem(position) as String?
                val engine = SearchTabFragment.SEARCH_ENGINE_BY_NAME[str]
                // Tries the fragment's locale first, then "en", then an empty string, so an
                // unknown engine name still gives a non-null url.
                var url = engine?.map?.get((owner as SearchTabFragment).locale) as String?
                    ?: engine?.map?.get("en") as String? ?: ""
                val fragment = owner as SearchTabFragment
                fragment.binding.searchInputBar.hideKeyboard()
                var query = fragment.query
                CoroutineScopes.get().launch { inputChange(query, url) }
                fragment.resetSearch(true)
            }
            else -> {
                if (position == 0) {
                    WeatherUtils.setUnit(0)
                } else{
                    WeatherUtils.setUnit(1)
                }
                (owner as WeatherActivity).unitPopup?.dismiss()
            }
        }
    }

}
