/*
 * Builds the recommendation screen's binding from fragment_navigation_recommend after confirming
 * that every expected child exists. The checked children are four item containers, an add button,
 * four icons, five NavigationItemView lists, four category labels, a title, a divider line and a
 * view stub. Only the root and the line are kept in the binding; the other views are just checked.
 * The view model is a RecommendViewModel, and the three setup hooks do no work, so the fragment
 * shows the layout as inflated.
 */
package com.x.secret.browser.ui.navigation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.x.secret.browser.R
import com.x.secret.browser.ui.base.BaseFragment
import app.ui.binding.ConstraintViewBinding
import androidx.lifecycle.ViewModelProvider
import navigation.RecommendViewModel
import app.download.ViewFinder

class NavigationRecommendFragment : BaseFragment<ConstraintViewBinding, RecommendViewModel>() {

    /**
     * Scoped to this fragment, so ViewModelProvider returns the same instance while the fragment
     * lives.
     */
    override fun createViewModel(): RecommendViewModel {
        return ViewModelProvider(this).get(RecommendViewModel::class.java)
    }

    override fun createBinding(inflater: LayoutInflater): ConstraintViewBinding {
        // Inflates through the fragment's own layoutInflater with no parent. The cast to
        // ConstraintLayout in the binding requires that root type.
        val view = layoutInflater.inflate(R.layout.fragment_navigation_recommend, null, false)
        // id always names the view about to be looked up. On the first null result the nesting
        // falls through with id still set to that view, and the exception below reports it. For
        // example, a layout lacking icon3 fails with the name of icon3 even if later views are
        // also missing.
        var id = R.id.cl_item1
        // The four item containers are checked first, in order one to four.
        if (ViewFinder.findChildViewById<ConstraintLayout>(R.id.cl_item1, view) != null) {
            id = R.id.cl_item2
            if (ViewFinder.findChildViewById<ConstraintLayout>(R.id.cl_item2, view) != null) {
                id = R.id.cl_item3
                if (ViewFinder.findChildViewById<ConstraintLayout>(R.id.cl_item3, view) != null) {
                    id = R.id.cl_item4
                    if (ViewFinder.findChildViewById<ConstraintLayout>(R.id.cl_item4, view) != null) {
                        id = R.id.fab_add
                        // After the containers come the floating add button and then icons one to
                        // four.
                        if (ViewFinder.findChildViewById<FloatingActionButton>(R.id.fab_add, view) != null) {
                            id = R.id.icon1
                            if (ViewFinder.findChildViewById<AppCompatImageView>(R.id.icon1, view) != null) {
                                id = R.id.icon2
                                if (ViewFinder.findChildViewById<AppCompatImageView>(R.id.icon2, view) != null) {
                                    id = R.id.icon3
                                    if (ViewFinder.findChildViewById<AppCompatImageView>(R.id.icon3, view) != null) {
                                        id = R.id.icon4
                                        if (ViewFinder.findChildViewById<AppCompatImageView>(R.id.icon4, view) != null) {
                                            id = R.id.nav_item1
                                            // Inflating the layout constructs each
                                            // NavigationItemView, whose init throws on its own
                                            // missing children before this lookup runs. Here only
                                            // their presence in this layout is checked.
                                            if (ViewFinder.findChildViewById<NavigationItemView>(R.id.nav_item1, view) != null) {
                                                id = R.id.nav_item2
                                                if (ViewFinder.findChildViewById<NavigationItemView>(R.id.nav_item2, view) != null) {
                                                    id = R.id.nav_item3
                                                    if (ViewFinder.findChildViewById<NavigationItemView>(R.id.nav_item3, view) != null) {
                                                        id = R.id.nav_item4
                                                        if (ViewFinder.findChildViewById<NavigationItemView>(R.id.nav_item4, view) != null) {
                                                            id = R.id.nav_item5
                                                            if (ViewFinder.findChildViewById<NavigationItemView>(R.id.nav_item5, view) != null) {
                                                                id = R.id.tv_category1
                                                                // Category labels one to four, then the title, are
                                                                // checked next.
                                                                if (ViewFinder.findChildViewById<TextView>(R.id.tv_category1, view) != null) {
                                                                    id = R.id.tv_category2
                                                                    if (ViewFinder.findChildViewById<TextView>(R.id.tv_category2, view) != null) {
                                                                        id = R.id.tv_category3
                                                                        if (ViewFinder.findChildViewById<TextView>(R.id.tv_category3, view) != null) {
                                                                            id = R.id.tv_category4
                                                                            if (ViewFinder.findChildViewById<TextView>(R.id.tv_category4, view) != null) {
                                                                                id = R.id.tv_title
                                                                                if (ViewFinder.findChildViewById<TextView>(R.id.tv_title, view) != null) {
                                                                                    id = R.id.view_line
                                                                                    // Apart from the root, the divider line is the only
                                                                                    // child kept in the binding.
                                                                                    val line = ViewFinder.findChildViewById<View>(R.id.view_line, view)
                                                                                    if (line != null) {
                                                                                        id = R.id.view_stub
                                                                                        // A ViewStub stays in the hierarchy until it is
                                                                                        // inflated, so right after layout inflation this
                                                                                        // lookup finds it.
                                                                                        if (ViewFinder.findChildViewById<ViewStub>(R.id.view_stub, view) != null) {
                                                                                            return ConstraintViewBinding(
                                                                                                view as ConstraintLayout,
                                                                                                line
                                                                                            )
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName converts the id to its
        // package-qualified name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The three hooks below are empty, so nothing is wired to the checked views beyond what the
     * layout itself defines.
     */
    override fun onViewReady() {
    }

    override fun initData() {
    }

    override fun initViews(view: View) {
    }
}
