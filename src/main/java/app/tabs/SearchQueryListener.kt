/*
 * Updates the search page each time the query text changes. Empty text shows the search prefixes
 * and refreshes data. Other text shows the domain suffix list. Next it toggles the suggestions
 * panel, and for a non-empty query it restarts a delayed dismiss task. Last it stores the query on
 * the fragment and in the view model.
 */
package app.tabs

import android.view.View
import app.background.TabManager
import app.core.UrlUtils
import app.locale.LocaleHelper
import com.x.secret.browser.ui.home.tabs.SearchTabFragment

class SearchQueryListener(private val fragment: SearchTabFragment) : (String) -> Unit {

    override fun invoke(query: String) {
        if (query.isEmpty()) {
            val tabListAdapter = fragment.requireBinding().m.adapter as TabListAdapter
            tabListAdapter.submitList(SearchTabFragment.SEARCH_PREFIXES)
            fragment.refreshData()
        } else {
            val currentLanguage = LocaleHelper.getSavedLanguage()
            // The list is rebuilt from DOMAIN_SUFFIXES each time rather than edited in place, so
            // the locale domain is never added twice. Position 3 needs at least three base
            // entries. A language missing from the map falls back to ".cn".
            if (fragment.locale != currentLanguage) {
                val localeDomain = SearchTabFragment.LOCALE_DOMAINS[currentLanguage] ?: ".cn"
                val list = SearchTabFragment.domainSuffixes
                list.clear()
                list.addAll(SearchTabFragment.DOMAIN_SUFFIXES)
                list.add(3, localeDomain)
            }
            val tabListAdapter = fragment.binding.m.adapter as TabListAdapter
            tabListAdapter.submitList(SearchTabFragment.domainSuffixes)
        }

        val lengthCheck = query.length
        val hasQuery = lengthCheck != 0
        val isUrl = UrlUtils.isWebUrl(query)
        // Visibility changes only when either flag differs from the last call. The panel shows,
        // with its layout animation, only for text that isWebUrl rejects.
        if (fragment.isLoaded != hasQuery || fragment.isEnabled != isUrl) {
            val showSuggestions = hasQuery && !isUrl
            fragment.isLoaded = showSuggestions
            if (showSuggestions) {
                fragment.binding.o.visibility = View.VISIBLE
                fragment.binding.o.startLayoutAnimation()
            } else {
                fragment.binding.o.visibility = View.GONE
            }
        }
        fragment.isEnabled = isUrl
        if (hasQuery) {
            fragment.binding.j.visibility = View.GONE
            // Removing before posting means only the latest keystroke's task runs, 500 ms after
            // typing stops.
            fragment.handler.removeCallbacks(fragment.dismissTask)
            fragment.handler.postDelayed(fragment.dismissTask, 500L)
        } else {
            fragment.binding.n.visibility = View.GONE
            // In secret mode, j stays hidden even when the query is empty.
            if (!TabManager.secretMode) {
                fragment.binding.j.visibility = View.VISIBLE
            }
        }
        fragment.query = query
        fragment.viewModel.urlState.value = query

    }
}
