/*
 * Search screen made of a text field and a list of suggestions. Text changes go to
 * SearchTextWatcher, and each successful messages result replaces the SuggestionAdapter's items
 * with its bookList. The soft keyboard is hidden whenever the list is dragged or its scroll state
 * changes. On open, the field takes focus and the keyboard is requested from a main-scope
 * coroutine.
 */
package com.x.secret.browser.ui.story

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsReporter
import androidx.viewbinding.ViewBinding
import app.bridge.setOnClick
import app.coroutines.CoroutineScopes
import app.lifecycle.BaseActivity
import androidx.lifecycle.ViewModelProvider
import app.push2.PushNotifier2
import app.story.DividerItemDecoration
import app.story.SearchTextWatcher
import app.story.StorySyncViewModel
import app.story.SuggestionAdapter
import app.ui.binding.ActivityStorySearchBinding
import app.util.CursorUtil
import com.x.secret.browser.R
import feedback.FocusChangeListener
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class StorySearchActivity : BaseActivity<ViewBinding, ViewModel>() {

    companion object {
        /**
         * The view is used only for its window token; flag 0 asks for no special hide behaviour.
         */
        fun hideKeyboard(context: Context, view: RecyclerView) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private val adapter by lazy { SuggestionAdapter(this) }

    override fun createViewModel(): ViewModel {
        return ViewModelProvider(this).get(StorySyncViewModel::class.java)
    }

    override fun createBinding(): ViewBinding {
        return ActivityStorySearchBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        (viewModel as StorySyncViewModel).messages.observe(this) {
            // Failed results are ignored; a null bookList empties the suggestions.
            val books = it.getOrNull() ?: return@observe
            (binding!! as ActivityStorySearchBinding).rvList.run {
                (adapter as SuggestionAdapter).updateData(books.bookList ?: emptyList())
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        AnalyticsReporter.trackEvent("XB_Libri_view_search")

        val isDark = PushNotifier2.isDarkMode()
        CursorUtil.setLightStatusBar(window, isDark.not())
        CursorUtil.setStatusBarColor(this, getColor(R.color.setting_bg))
        (binding!! as ActivityStorySearchBinding).root.setPadding(0, CursorUtil.getStatusBarHeight(), 0, 0)

        val searchBinding = binding!! as ActivityStorySearchBinding
        searchBinding.tvCancel.setOnClick {
            finish()
        }

        val dividerItemDecoration = DividerItemDecoration(this)
        searchBinding.rvList.run {
            addItemDecoration(dividerItemDecoration)
            // First access to the lazy SuggestionAdapter, which creates it.
            adapter = this@StorySearchActivity.adapter
            addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    // Only move events hide the keyboard, and returning false lets every touch
                    // still reach the list and its items.
                    if (e.action == MotionEvent.ACTION_MOVE) hideKeyboard(this@StorySearchActivity, rv)
                    return false
                }
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Runs on every scroll state change, including the return to idle.
                    hideKeyboard(this@StorySearchActivity, recyclerView)
                }
            })
        }

        val focusChangedListener = FocusChangeListener(this, 1)
        searchBinding.edtContent.run {
            onFocusChangeListener = focusChangedListener
            addTextChangedListener(SearchTextWatcher(this@StorySearchActivity, 9))
            requestFocus()
            requestFocus()
            // Show the soft keyboard for the focused search field
            CoroutineScopes.main().launch {
                val imm = this@StorySearchActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // this@run is the search field that was just focused; flag 0 requests no extra
                // show options.
                imm.showSoftInput(this@run, 0)
            }
        }

    }
}
