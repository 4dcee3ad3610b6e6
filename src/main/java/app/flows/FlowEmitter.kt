/*
 * Collects values from several flows, with kind choosing the branch in emit and casting target and
 * extra to the types that branch needs, so callers must pair each kind with matching arguments or
 * a ClassCastException follows. Kind 0 maps Preferences to StoredId, kind 1 fills the download
 * tab, kind 3 rebuilds search history tags, kind 4 signs out, and kind 5 wipes a user's local data
 * before emitting a success flag. Kinds 2 and 6 go through handleResult, and any other kind,
 * including 7 from the secondary constructor, runs emitFirst.
 */
package app.flows

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.datastore.preferences.core.Preferences
import app.api.ApiResponse
import app.api.PurchaseRequest
import app.callbacks.RowClickDispatcher
import app.context.AppContext
import app.google.SignOutListener
import app.model.DownloadHeaderItem
import app.model.DownloadListItem
import app.paging.ui.LoadStateLoading
import app.paging.ui.LoadStateNotLoading
import app.pay.PayState
import app.sync.LoginViewModel
import app.sync.LogoutTask
import app.theme.AppSettings
import app.ui.binding.FragmentDownloadTabBinding
import app.ui.binding.TabBinding
import app.util.AccountManager
import app.util.CacheStore
import app.util.Toasts
import app.util.UrlUtils
import app.vip.PurchaseFailedTask
import app.vip.PurchaseState
import app.vip.PurchaseSuccessTask
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.download.DownloadTabFragment
import com.x.secret.browser.ui.home.tabs.SearchTabFragment
import com.x.secret.browser.ui.login.LoginActivity
import feedback.FeedbackController
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Shared collector; [kind] selects which behaviour runs for each emitted value.
class FlowEmitter(
    val kind: Int,
    val target: Any?,
    val extra: Any?,
) : FlowCollector<Any?> {

    /**
     * The BooleanRef is owned by the caller, so every emitter given the same flag shares the
     * once-only START.
     */
    constructor(started: Ref.BooleanRef, collector: FlowCollector<*>) : this(7, collector, started)

    // kind 7: sends START once, the first time the count becomes positive
    suspend fun emitFirst(count: Int) {
        // Counts of 0 or below are ignored; for inputs 0, 2, 3 only the 2 sends START.
        if (count <= 0) {
            return
        }
        val started = extra as Ref.BooleanRef
        if (started.element) {
            return
        }
        // The flag is set before the emit suspends, so any later positive count returns at the
        // check above.
        started.element = true
        (target as FlowCollector<Any?>).emit(SharingCommand.START)
    }

    // kinds 2 and 6
    suspend fun handleResult(result: ApiResponse<*>) {
        // Only kinds 2 and 6 call this, so the else branch is the kind 6 purchase path.
        when (kind) {
            2 -> {
                // Any non-zero code is treated as failure: the callback gets false and the files
                // are left in place.
                if (result.code != 0) {
                    (target as (Boolean) -> Unit).invoke(false)
                    return
                }
                val feedback = extra as FeedbackController
                // Both paths are deleted before the callback reports true.
                com.blankj.utilcode.util.FileUtils.delete(feedback.first.value as String)
                com.blankj.utilcode.util.FileUtils.delete(feedback.second.value as String)
                (target as (Boolean) -> Unit).invoke(true)
            }
            else -> {
                // Cleared before branching, so both the failure and the success path reset it.
                PayState.inProgress = false
                if (result.code != 0) {
                    val request = extra as PurchaseRequest
                    val handler = target as PurchaseState?
                    withContext(
                        Dispatchers.Main,
                        PurchaseFailedTask(request, handler, null) as suspend CoroutineScope.() -> Unit
                    )
                } else {
                    val handler = target as PurchaseState?
                    val request = extra as PurchaseRequest
                    // withContext suspends until the success task finishes on Main, so the state
                    // update and cache removal below run after it.
                    withContext(
                        Dispatchers.Main,
                        PurchaseSuccessTask(request, handler, null) as suspend CoroutineScope.() -> Unit
                    )
                    PayState.update(false, false)
                    CacheStore.remove("wefwghsfsfwg4w")
                }
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val collector = target as FlowCollector<Any?>
                val prefs = value as Preferences
                // A missing key reads as null from Preferences, so StoredId can wrap null.
                collector.emit(StoredId(prefs[ConfigKeys.ID]))
            }
            1 -> {
                val stats = value as Triple<*, *, *>
                val list = target as ArrayList<*>
                // The refresh spinner is stopped only when at least one entry arrived.
                if (list.size != 0) {
                    val fragment = extra as DownloadTabFragment
                    (fragment.binding!! as FragmentDownloadTabBinding).refresh.isRefreshing = false
                }
                // Header first, then at most 20 entries
                val items = arrayListOf<DownloadListItem>(DownloadHeaderItem(0))
                // The header always comes first; with 25 entries the list holds the header plus
                // the first 20 (21 items), with 20 entries the header plus all 20.
                if (list.size > 20) {
                    items.addAll(list.subList(0, 20) as Collection<DownloadListItem>)
                } else {
                    items.addAll(list as Collection<DownloadListItem>)
                }
                // The third element of stats decides whether the whole triple is kept as
                // lastStats.
                if (stats.third as Boolean) {
                    (extra as DownloadTabFragment).lastStats = stats
                }
                val fragment = extra as DownloadTabFragment
                val adapter = fragment.adapter
                // Without an adapter nothing is submitted, but the load state and pendingLoad
                // below are still updated.
                if (adapter != null) {
                    val pieData = stats.first as ArrayList<*>
                    val categoryData = stats.second as ArrayList<*>
                    // Both chart lists are cleared and refilled before submitList, so the new
                    // items are submitted with the matching data already in the adapter.
                    adapter.pieData.clear()
                    adapter.pieData.addAll(pieData as Collection<Nothing>)
                    adapter.categoryData.clear()
                    adapter.categoryData.addAll(categoryData as Collection<Nothing>)
                    adapter.submitList(items)
                }
                // A single entry of type 2 sets Loading; more than 20 entries (say 21) sets
                // NotLoading(false); anything else, including an empty list, sets
                // NotLoading(true).
                if (list.size == 1 && (list[0] as DownloadListItem).type == 2) {
                    fragment.loadStateHelper?.setLoadState(LoadStateLoading)
                } else if (list.size > 20) {
                    fragment.loadStateHelper?.setLoadState(LoadStateNotLoading(false))
                } else {
                    fragment.loadStateHelper?.setLoadState(LoadStateNotLoading(true))
                }
                fragment.pendingLoad = null
            }
            2 -> handleResult(value as ApiResponse<*>)
            3 -> {
                val list = value as List<*>
                // The flag is shared with the caller; when set, exactly one emission is swallowed
                // and the flag is reset so the next one is shown.
                val skipNext = target as Ref.BooleanRef
                if (skipNext.element) {
                    skipNext.element = false
                } else {
                    val fragment = extra as SearchTabFragment
                    // Tags are rebuilt only while the search panel is visible; otherwise the list
                    // is ignored.
                    if (SearchTabFragment.parentBinding(fragment).searchPanel.visibility == View.VISIBLE) {
                        (fragment.binding!! as TabBinding).historyTags.removeAllViews()
                        val binding = fragment.binding!! as TabBinding
                        binding.historyGroup.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                        for (item in list) {
                            val tagBinding = fragment.binding!! as TabBinding
                            // The text lives in a Ref so the click dispatcher below receives the
                            // same tag text.
                            val textRef = Ref.ObjectRef<String>()
                            textRef.element = item as String
                            val view = LayoutInflater.from(fragment.context!!).inflate(2131558884, null)
                            val textView = view.findViewById<TextView>(2131364065)
                            if (AppSettings.darkMode) {
                                textView.setBackgroundResource(2131231422)
                                textView.setTextColor(view.context.getColor(2131100564))
                            } else {
                                textView.setBackgroundResource(2131231424)
                                textView.setTextColor(view.context.getColor(2131100563))
                            }
                            // Entries that look like URLs get a leading icon with 8dp padding
                            // (unit 1 is dip).
                            if (UrlUtils.isUrl(textRef.element)) {
                                textView.compoundDrawablePadding = TypedValue.applyDimension(
                                    1, 8.0f, Resources.getSystem().displayMetrics
                                ).toInt()
                                val resources = AppContext.get().resources
                                val drawable = ResourcesCompat.getDrawable(resources, 2131231707, null)
                                // Bounds must be set because setCompoundDrawablesRelative draws
                                // with the drawable's own bounds; here a square of iconSize
                                // pixels.
                                if (drawable != null) {
                                    val size = fragment.iconSize
                                    drawable.setBounds(0, 0, size, size)
                                }
                                if (AppSettings.darkMode) {
                                    drawable?.setTint(textView.context.getColor(2131099951))
                                } else {
                                    drawable?.setTint(textView.context.getColor(2131099944))
                                }
                                textView.setCompoundDrawablesRelative(drawable, null, null, null)
                            }
                            view.setOnClickListener(RowClickDispatcher(2, fragment, textRef))
                            textView.text = textRef.element
                            // The set shares one interpolator across the fade and the slide.
                            val tagAnimation = AnimationSet(true)
                            val fadeIn = AlphaAnimation(0.0f, 1.0f)
                            // Slides from an absolute 10dp offset on x to the view's own position
                            // (type 1 is relative to self), with no vertical movement.
                            val slideIn = TranslateAnimation(
                                0,
                                TypedValue.applyDimension(1, 10.0f, Resources.getSystem().displayMetrics)
                                    .toInt().toFloat(),
                                1, 0.0f, 1, 0.0f, 1, 0.0f
                            )
                            tagAnimation.addAnimation(fadeIn)
                            tagAnimation.addAnimation(slideIn)
                            tagAnimation.duration = 700L
                            tagAnimation.interpolator = AccelerateDecelerateInterpolator()
                            view.animation = tagAnimation
                            // Each tag's animation is collected into the fragment's set, which is
                            // started once after the loop.
                            fragment.tagAnimation.addAnimation(tagAnimation)
                            val height = TypedValue.applyDimension(
                                1, 38.0f, Resources.getSystem().displayMetrics
                            ).toInt()
                            // -2 is WRAP_CONTENT width; the height is 38dp converted to pixels.
                            tagBinding.historyTags.addView(view, -2, height)
                        }
                        fragment.tagAnimation.start()
                    }
                }
            }
            4 -> {
                // The boolean only selects which toast message is shown; the sign-out steps below
                // run either way.
                if (value as Boolean) {
                    Toasts.show(2131821736)
                } else {
                    Toasts.show(2131821735)
                }
                // LogoutTask is launched without waiting, so sync starts and the sign-outs below
                // run alongside it.
                app.core.scope.launch(block = LogoutTask(null) as suspend CoroutineScope.() -> Unit)
                app.sync.BrowserSyncManager.startSync()
                val viewModel = target as LoginViewModel
                if (viewModel.facebookLogin != null) {
                    LoginManager.getInstance().logOut()
                }
                val googleHelper = viewModel.googleHelper
                if (googleHelper != null) {
                    val activity = extra as LoginActivity
                    // The Google client is created lazily with default sign-in options plus email
                    // when the helper has none yet.
                    if (googleHelper.client == null) {
                        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail().build()
                        googleHelper.client = GoogleSignIn.getClient(activity, options)
                    }
                    // Sign-out finishes asynchronously; SignOutListener handles completion on the
                    // activity.
                    googleHelper.client?.signOut()
                        ?.addOnCompleteListener(activity, SignOutListener(googleHelper, 0))
                }
                // Both callbacks fire right after the sign-out requests are issued, not after they
                // complete.
                viewModel.onLoginChanged?.invoke(false)
                viewModel.onLoggedOut?.invoke()
            }
            5 -> {
                val downstream = target as FlowCollector<Any?>
                var success = false
                // Only code 0 triggers the cleanup; any other code skips it and emits false.
                if ((value as ApiResponse<*>).code == 0) {
                    AccountManager.reset()
                    CacheStore.remove("AUTH_RES")
                    val userId = extra as Ref.LongRef
                    BrowserDB.getInstance().reportDao().clear(userId.element)
                    val historyDao = BrowserDB.getInstance().historyDao()
                    val ownerId = userId.element
                    val roomDb = historyDao.db
                    // Throws when called on the main thread, so this collector must run on a
                    // background dispatcher.
                    roomDb.assertNotMainThread()
                    val deleteStatement = historyDao.deleteByUinStatement
                    // The statement is bound to the owner id and run in a transaction; the finally
                    // block ends the transaction (rolled back unless marked successful) and
                    // returns the statement even when the delete throws.
                    val statement = deleteStatement.acquire()
                    statement.bindLong(1, ownerId)
                    roomDb.beginTransaction()
                    try {
                        statement.executeUpdateDelete()
                        roomDb.setTransactionSuccessful()
                    } finally {
                        roomDb.endTransaction()
                        deleteStatement.release(statement)
                    }
                    BrowserDB.getInstance().navigationDao().deleteByOwner(userId.element)
                    BrowserDB.getInstance().bookmarkDao().deleteByOwner(userId.element)
                    // This cache key is per user, built from the same id used for the database
                    // deletes.
                    CacheStore.remove("GET_SERVER_NAVIGATION_" + userId.element)
                    // Settings are reloaded for both flag values after the account data is gone.
                    AppSettings.reload(false)
                    AppSettings.reload(true)
                    AccountManager.refresh()
                    success = true
                }
                // Emits true only when every cleanup step above completed without throwing.
                downstream.emit(success)
            }
            // Routes to the purchase branch of handleResult.
            6 -> handleResult(value as ApiResponse<*>)
            else -> emitFirst((value as Number).toInt())
        }
    }
}
