/*
 * Builds and runs the feedback form: a message field, an e-mail field, up to three image slots and
 * a submit button. createBinding inflates the layout and looks up every required child view into a
 * FeedbackBinding, failing fast on the first one that is missing. initData then fits the screen
 * under the status bar and fills three parallel per-slot view lists. It also attaches click
 * handlers, text watchers and a focus listener, all of which receive this activity. Picked images
 * are tracked in imageUris, the slot counter is recomputed from it, and submit stays enabled only
 * while both text fields hold text.
 */
package com.x.secret.browser.ui.feedback

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.bridge.ViewExtensions
import app.callback.CompleteListener
import app.contract.ResultContract
import app.core.ShowKeyboardJob
import androidx.lifecycle.ViewModelProvider
import app.coroutines.CoroutineScopes
import app.download.ViewFinder
import app.lifecycle.BaseActivity
import app.lifecycle.LoadingDialog
import app.provider.LazyProvider
import app.ui.binding.FeedbackBinding
import app.push2.PushNotifier2
import app.util.CursorUtil
import feedback.FeedbackClickHandler
import feedback.FeedbackController
import feedback.FeedbackTextWatcher
import feedback.FocusChangeListener
import com.google.android.material.imageview.ShapeableImageView
import com.x.secret.browser.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class FeedbackActivity : BaseActivity<FeedbackBinding, FeedbackController>() {

    /**
     * Backing field for loadingDialog, so reading or writing either name touches the same dialog
     * reference.
     */
    var adapter: LoadingDialog? = null

    /** The loading dialog shown while the feedback is sent. */
    var loadingDialog: LoadingDialog?
        get() = adapter
        set(value) { adapter = value }

    /** The image slot (0..2) the picked image goes to. */
    var selectedSlot = 0
    var imageCount = 0
    /**
     * The LazyProvider is only invoked on the first read of binding2.value, not when the activity
     * is constructed.
     */
    val binding2 = lazy(LazyProvider(this, 10))

    /** Whether the e-mail field offers the Google account chooser. */
    val pickAccountEnabled get() = binding2

    /**
     * previewViews, imageContainers and deleteButtons are parallel: initData appends slot 1, 2,
     * then 3 to each, so index i in every list refers to the same slot, and all three lists stay
     * empty until initData runs.
     */
    val previewViews = mutableListOf<View>()
    val imageContainers = mutableListOf<View>()
    val deleteButtons = mutableListOf<View>()
    /**
     * Exactly three entries, one per image slot; a null entry means that slot has no image, which
     * is what updateImageCount counts on.
     */
    val imageUris = arrayOfNulls<Uri>(3)
    /**
     * Registered as a field initializer because the AndroidX result API requires registration
     * before the activity reaches STARTED; registering later, for example in a click, throws.
     */
    val pickImageLauncher = registerForActivityResult(
        ResultContract(0),
        CompleteListener(this, 4)
    )

    /**
     * Both lengths must be above zero; a null Editable counts as length 0, and whitespace-only
     * text still counts as filled. Example: content "hi" with an empty e-mail gives false, so the
     * button is disabled.
     */
    private fun updateSubmitButton() {
        (binding as FeedbackBinding).tvSubmit.isEnabled =
            ((binding as FeedbackBinding).etContent.text?.length ?: 0) > 0 &&
                ((binding as FeedbackBinding).etEmail.text?.length ?: 0) > 0
    }

    /**
     * ViewModelProvider scoped to this activity returns the same FeedbackController across
     * configuration changes instead of a new one.
     */
    override fun createViewModel(): FeedbackController {
        return ViewModelProvider(this).get(
            FeedbackController::class.java
        ) as FeedbackController
    }

    /**
     * Each lookup sets id before searching, so when a lookup returns null the nesting falls
     * through to the throw at the bottom with id naming exactly that view. Only the first missing
     * view is ever reported. The LinearLayoutCompat checked at the deepest level is required to
     * exist but is not stored in the binding.
     */
    override fun createBinding(): FeedbackBinding {
        val view = layoutInflater.inflate(2131558439, null, false)
        var id = 2131362452
        val clImg1 = ViewFinder.findChildView(2131362452, view) as ConstraintLayout?
        if (clImg1 != null) {
            id = 2131362453
            val clImg2 = ViewFinder.findChildView(2131362453, view) as ConstraintLayout?
            if (clImg2 != null) {
                id = 2131362454
                val clImg3 = ViewFinder.findChildView(2131362454, view) as ConstraintLayout?
                if (clImg3 != null) {
                    id = 2131362638
                    val etContent = ViewFinder.findChildView(2131362638, view) as AppCompatEditText?
                    if (etContent != null) {
                        id = 2131362639
                        val etEmail = ViewFinder.findChildView(2131362639, view) as AppCompatEditText?
                        if (etEmail != null) {
                            id = 2131362959
                            val ivBack = ViewFinder.findChildView(2131362959, view) as AppCompatImageView?
                            if (ivBack != null) {
                                id = 2131362975
                                val ivDelImg1 = ViewFinder.findChildView(2131362975, view) as AppCompatImageView?
                                if (ivDelImg1 != null) {
                                    id = 2131362976
                                    val ivDelImg2 = ViewFinder.findChildView(2131362976, view) as AppCompatImageView?
                                    if (ivDelImg2 != null) {
                                        id = 2131362977
                                        val ivDelImg3 = ViewFinder.findChildView(2131362977, view) as AppCompatImageView?
                                        if (ivDelImg3 != null) {
                                            id = 2131363011
                                            val ivImg1 = ViewFinder.findChildView(2131363011, view) as ShapeableImageView?
                                            if (ivImg1 != null) {
                                                id = 2131363012
                                                val ivImg2 = ViewFinder.findChildView(2131363012, view) as ShapeableImageView?
                                                if (ivImg2 != null) {
                                                    id = 2131363013
                                                    val ivImg3 = ViewFinder.findChildView(2131363013, view) as ShapeableImageView?
                                                    if (ivImg3 != null) {
                                                        id = 2131363211
                                                        if (ViewFinder.findChildView(2131363211, view) as LinearLayoutCompat? != null) {
                                                            id = 2131363935
                                                            val tvCount = ViewFinder.findChildView(2131363935, view) as TextView?
                                                            if (tvCount != null) {
                                                                id = 2131364044
                                                                val tvSubmit = ViewFinder.findChildView(2131364044, view) as TextView?
                                                                if (tvSubmit != null) {
                                                                    id = 2131364078
                                                                    val tvTitle = ViewFinder.findChildView(2131364078, view) as TextView?
                                                                    if (tvTitle != null) {
                                                                        return FeedbackBinding(
                                                                            view as LinearLayoutCompat,
                                                                            clImg1, clImg2, clImg3, etContent, etEmail,
                                                                            ivBack, ivDelImg1, ivDelImg2, ivDelImg3,
                                                                            ivImg1, ivImg2, ivImg3, tvCount, tvSubmit,
                                                                            tvTitle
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
        // Reached only when some lookup failed; the resource name is resolved from the id of the
        // last view tried, so the exception names the view that was missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Account chooser result: fill in the chosen account or fall back to typing it
        if (requestCode == 998) {
            if (resultCode == RESULT_OK) {
                // "authAccount" is the account-name extra key used by Android's AccountManager;
                // when it is absent the field is set to an empty string rather than null.
                val selectedAccount = data?.getStringExtra("authAccount") ?: ""
                (binding as FeedbackBinding).etEmail.setText(selectedAccount)
                (binding as FeedbackBinding).etEmail.setSelection(selectedAccount.length)
            } else {
                val autoCompleteTextView: View = (binding as FeedbackBinding).etEmail
                // Focus is requested before the keyboard job is launched so the keyboard attaches
                // to the e-mail field rather than whichever view held focus before.
                autoCompleteTextView.requestFocus()
                // Launches the coroutine that brings up the keyboard for the focused field
                CoroutineScopes.appScope().launch(block = ShowKeyboardJob(this, autoCompleteTextView, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Top padding equal to the status bar height keeps the form below the bar.
        val statusBarHeight = CursorUtil.getStatusBarHeight()
        (binding as FeedbackBinding).rootView.setPadding(0, statusBarHeight, 0, 0)
        CursorUtil.setStatusBarColor(this, getColor(R.color.black))
        val isTopNotFull = PushNotifier2.isDarkMode()
        // Dark icons are requested only when dark mode is off, so they stay readable on a light
        // bar.
        CursorUtil.setLightStatusBar(window, !isTopNotFull)
        imageContainers.add((binding as FeedbackBinding).clImg1)
        imageContainers.add((binding as FeedbackBinding).clImg2)
        imageContainers.add((binding as FeedbackBinding).clImg3)
        previewViews.add((binding as FeedbackBinding).ivImg1)
        previewViews.add((binding as FeedbackBinding).ivImg2)
        previewViews.add((binding as FeedbackBinding).ivImg3)
        deleteButtons.add((binding as FeedbackBinding).ivDelImg1)
        deleteButtons.add((binding as FeedbackBinding).ivDelImg2)
        deleteButtons.add((binding as FeedbackBinding).ivDelImg3)
        // Every tappable view gets its own FeedbackClickHandler with a distinct index, so one
        // handler class serves the back button, the three slot containers, the three delete
        // buttons and submit.
        ViewExtensions.setOnClick(
            (binding as FeedbackBinding).ivBack,
            FeedbackClickHandler(
                this,
                0
            )
        )
        ViewExtensions.setOnClick(
            (binding as FeedbackBinding).clImg1, FeedbackClickHandler(
                this,
                1
            )
        )
        ViewExtensions.setOnClick(
            (binding as FeedbackBinding).clImg2, FeedbackClickHandler(
                this,
                2
            )
        )
        ViewExtensions.setOnClick(
            (binding as FeedbackBinding).clImg3, FeedbackClickHandler(
                this,
                3
            )
        )
        ViewExtensions.setOnClick(
            (binding as FeedbackBinding).ivDelImg1, FeedbackClickHandler(
                this,
                4
            )
        )
        ViewExtensions.setOnClick(
            (binding as FeedbackBinding).ivDelImg2, FeedbackClickHandler(
                this,
                5
            )
        )
        ViewExtensions.setOnClick(
            (binding as FeedbackBinding).ivDelImg3, FeedbackClickHandler(
                this,
                6
            )
        )
        ViewExtensions.setOnClick(
            (binding as FeedbackBinding).tvSubmit, FeedbackClickHandler(
                this,
                8
            )
        )
        (binding as FeedbackBinding).etContent.addTextChangedListener(FeedbackTextWatcher(this, 1))
        (binding as FeedbackBinding).etEmail.addTextChangedListener(FeedbackTextWatcher(this, 0))
        (binding as FeedbackBinding).etEmail.onFocusChangeListener = FocusChangeListener(this, 0)
    }

    /**
     * Recomputed from imageUris instead of a running counter, so duplicate adds or removes cannot
     * drift. Example: [uriA, null, uriB] shows "2/3".
     */
    fun updateImageCount() {
        val uploadedCount = imageUris.count { it != null }
        (binding as FeedbackBinding).tvCount.text = "$uploadedCount/3"
    }

    /**
     * Static entry points that expose the private updateSubmitButton and the binding cast to
     * callers holding only a FeedbackActivity reference.
     */
    companion object {
        /** Opens the feedback screen (settings, "feedback"). */
        @JvmStatic
        fun start(context: android.content.Context) {
            // No extras or flags are set, so the form always opens empty.
            context.startActivity(android.content.Intent(context, FeedbackActivity::class.java))
        }

        @JvmStatic
        fun updateSubmitButton(activity: FeedbackActivity) {
            activity.updateSubmitButton()
        }

        @JvmStatic
        fun getBinding(activity: FeedbackActivity): FeedbackBinding {
            return activity.binding as FeedbackBinding
        }
    }
}
