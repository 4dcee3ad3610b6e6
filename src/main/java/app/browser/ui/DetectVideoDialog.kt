/*
 * Shows detected videos in a bottom sheet and lets the user choose which to download. initViews
 * installs a VideoResultsAdapter and starts three jobs in the fragment's lifecycleScope, onStart
 * expands the sheet, and onResume adjusts the layout for USER_LEVEL and starts a refresh until
 * dataLoaded is set. The videos list is shared state: an item whose hidden flag is set counts as
 * chosen, refreshSelectionState turns those flags into button state, and checkCopyright reads them
 * when a multi-download starts. checkCopyright may show a one-time disclaimer, launches the load
 * in the host activity's scope, and then closes this dialog.
 */
package app.browser.ui

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.analytics.AnalyticsReporter
import app.coroutines.CoroutineScopes
import app.core.KeyValueStore
import androidx.lifecycle.ViewModelProvider
import app.dialog.DisclaimerDialog
import app.download3.DownloadHelper
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.DialogDetectVideoBinding
import app.video.MediaInfo
import app.video.VideoDetector
import app.download.ViewFinder
import com.blankj.utilcode.util.NetworkUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.x.secret.browser.app.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

@StabilityInferred(parameters = 0)
class DetectVideoDialog : BaseDialogFragment<DialogDetectVideoBinding, ViewModel>() {
   /**
    * Only read in onResume here: while it is false, the refresh task is asked to show its toast.
    */
   var sheetExpanded = false

   /**
    * Volatile so that a write made on another thread is seen by the check in onResume; while it
    * stays false, every resume launches another refresh.
    */
   @Volatile
   var dataLoaded = false

   val displayList = ArrayList<MediaInfo>()

   /**
    * Source for selection and download: items with status 0 or 4 are selectable, the hidden flag
    * marks them as chosen, and VideoItemClickListener writes sourceType into entries by index.
    */
   val videos = ArrayList<MediaInfo>()

   /**
    * Does nothing while the fragment is detached, because getActivity() is then null. The activity
    * is captured before launching so that checkCopyright still has it after this dialog goes away.
    */
   fun onMultiDownloadClick() {
      AnalyticsReporter.logEvent("XB_Browser_download_detector_click", "multi")
      val hostActivity = getActivity()
      if (hostActivity != null) {
         val adapter = requireBinding().rvVideos.adapter as VideoResultsAdapter
         CoroutineScopes.launch {
            checkCopyright(hostActivity)
         }
      }
   }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
    }

   /**
    * The ViewModelHolder is scoped to this fragment, so it survives configuration changes and is
    * cleared when the fragment is finally destroyed.
    */
   override fun createViewModel(): ViewModel {
      return ViewModelProvider(this).get(ViewModelHolder::class.java)
   }

   /**
    * Looks up each required child view by id in a fixed order. The first one missing throws a
    * NullPointerException naming its resource, so a layout lacking any of these views fails when
    * the binding is created, not later on first use.
    */
   override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogDetectVideoBinding {
      // attachToRoot is false because the fragment framework adds the returned view itself;
      // attaching it here as well would add it twice.
      val itemView = inflater.inflate(2131558787, container, false)
      val upgradeLayout = ViewFinder.findChildView(2131362466, itemView) as ConstraintLayout?
      if (upgradeLayout == null) {
         throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(2131362466)}")
      } else {
         val llUpgrade = ViewFinder.findChildView(2131363217, itemView) as LinearLayoutCompat?
         if (llUpgrade == null) {
            throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(2131363217)}")
         } else {
            val videosView = ViewFinder.findChildView(2131363662, itemView) as RecyclerView?
            if (videosView == null) {
               throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(2131363662)}")
            } else {
               val noVideoHint = ViewFinder.findChildView(2131363922, itemView) as TextView?
               if (noVideoHint == null) {
                  throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(2131363922)}")
               } else {
                  val notice = ViewFinder.findChildView(2131363923, itemView) as TextView?
                  if (notice == null) {
                     throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(2131363923)}")
                  } else {
                     val textNotice = ViewFinder.findChildView(2131363944, itemView) as TextView?
                     if (textNotice == null) {
                        throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(2131363944)}")
                     } else {
                        val helpContent = ViewFinder.findChildView(2131364089, itemView) as TextView?
                        if (helpContent == null) {
                           throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(2131364089)}")
                        } else {
                           val tips = ViewFinder.findChildView(2131364090, itemView) as TextView?
                           if (tips == null) {
                              throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(2131364090)}")
                           } else {
                              // Required by the layout, but not kept in the binding
                              val tvNoVideo = ViewFinder.findChildView(2131364095, itemView) as TextView?
                              if (tvNoVideo == null) {
                                 throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(2131364095)}")
                              } else {
                                 // The layout root must be a LinearLayoutCompat, or this cast
                                 // throws ClassCastException.
                                 return DialogDetectVideoBinding(
                                    itemView as LinearLayoutCompat,
                                    upgradeLayout,
                                    llUpgrade,
                                    videosView,
                                    noVideoHint,
                                    notice,
                                    textNotice,
                                    helpContent,
                                    tips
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

   override fun bindData() {}

   /**
    * Must run after the binding exists, since requireBinding throws otherwise. The adapter gets
    * this dialog so that its rows can reach videos and the binding.
    */
   override fun initViews() {
      val binding = this.requireBinding()
      val mAdapter = VideoResultsAdapter(this)
      val recyclerView = binding.rvVideos
      val context = recyclerView.context
      recyclerView.layoutManager = LinearLayoutManager(context)
      recyclerView.adapter = mAdapter
      val itemAnimator = recyclerView.itemAnimator
      // With change animations off, rows refreshed through notifyItemChanged are redrawn in place
      // instead of cross-fading on every update.
      val animator = itemAnimator as? SimpleItemAnimator
      if (animator != null) {
         animator.supportsChangeAnimations = false
      }

      // Each job gets its own coroutine so that one suspending cannot hold back the others. All
      // three are cancelled when the fragment's lifecycle is destroyed.
      lifecycleScope.launch {
         ItemUpdateCollector(this@DetectVideoDialog).invoke(this)
      }
      lifecycleScope.launch {
         TaskStateCollector(this@DetectVideoDialog).invoke(this)
      }
      lifecycleScope.launch {
         DetectVideoLifecycleJob(this@DetectVideoDialog).invoke()
      }
   }

    /**
     * Throws NullPointerException whenever binding is null. refreshSelectionState, onResume,
     * initViews and the item click listener all go through this, so they must only run while the
     * view exists.
     */
    fun requireBinding(): DialogDetectVideoBinding {
        return binding!!
    }

    /**
     * First gathers the chosen (hidden) items from videos. If online, it checks whether any chosen
     * item's host matches a socialHosts entry. On a match, the first time only, the load waits for
     * the disclaimer to be accepted; in every other online case it starts at once. When offline it
     * only shows a toast. Every path then dismisses the dialog.
     */
    suspend fun checkCopyright(activity: FragmentActivity) {
        val hiddenItems = ArrayList<MediaInfo>()

        for (item in videos) {
            if (item.hidden) {
                hiddenItems.add(item)
            }
        }

        if (NetworkUtils.isConnected()) {
            var hasCopyright = false
            for (item in hiddenItems) {
                // Prefers the page URL recorded for the media URL and falls back to the media URL
                // itself; items with neither are skipped.
                val pageUrl = VideoDetector.pageUrls[item.url] ?: item.url ?: continue
                var host = pageUrl
                // If the string cannot be parsed as a URL, or has no host, the whole string is
                // matched against the sites instead.
                try {
                    val urlHost = URL(pageUrl).host
                    if (urlHost != null) {
                        host = urlHost
                    }
                } catch (_: Exception) {
                    // Ignore parsing error
                }
                for (copyrightSite in VideoDetector.socialHosts) {
                    // socialHosts must not contain null; a null entry throws here.
                    val site = copyrightSite!!
                    // A site matches at the start of the host, or after one or more
                    // non-alphanumeric characters. For site "example.com", "m.example.com" matches
                    // through ".example.com", while "myexample.com" does not, because 'y' precedes
                    // the site. There is no end anchor, so "example.com.cdn.net" matches too.
                    val pattern = "(^" + Regex.escape(site) + ")|([^a-zA-Z0-9]+" + Regex.escape(site) + ")"
                    val regex = Regex(pattern, RegexOption.IGNORE_CASE)
                    if (regex.containsMatchIn(host)) {
                        hasCopyright = true
                        break
                    }
                }
                // One matching item is enough to require the notice, so the outer loop stops at
                // the first one.
                if (hasCopyright) break
            }

            // The load runs in the activity's lifecycleScope, not this dialog's. It therefore
            // keeps going after the dismissal at the end of this method and is cancelled only with
            // the activity.
            val downloadTask: suspend CoroutineScope.() -> Unit = {
                loadVideos(activity)
            }
            val startDownload: () -> Unit = {
                activity.lifecycleScope.launch(block = downloadTask)
            }
            if (hasCopyright) {
                // The copyright notice is shown only the first time
                if (KeyValueStore.getBoolean("FIRST_SHOW_COPYRIGHT", true)) {
                    // The flag is cleared before the disclaimer appears. If the user leaves
                    // without accepting, nothing is loaded and the notice is not offered again.
                    KeyValueStore.put(false, "FIRST_SHOW_COPYRIGHT")
                    val disclaimerDialog = DisclaimerDialog()
                    // Loading starts only from the accept callback.
                    disclaimerDialog.onAccepted = { startDownload() }
                    disclaimerDialog.showDialog(activity.supportFragmentManager)
                } else {
                    startDownload()
                }
            } else {
                startDownload()
            }
        } else {
            // Toasts must be shown from the main thread, and this suspend function can be resumed
            // on any dispatcher.
            withContext(Dispatchers.Main) {
                com.blankj.utilcode.util.ToastUtils.showShort(com.x.secret.browser.R.string.network_check_error_message)
            }
        }
        // Reached on every path, including right after the disclaimer is shown. The disclaimer
        // lives in the activity's fragment manager, so it stays open on its own.
        super.dismissAllowingStateLoss()
    }

   // Counts the selectable items (status 0 or 4) and updates the select-all and download buttons
   fun refreshSelectionState() {
      var selectableCount = 0
      var selectedCount = 0
      for (item in videos) {
         val status = item.status
         // Items with any other status count toward neither total, even when their hidden flag is
         // set.
         if (status != 0 && status != 4) {
            continue
         }
         selectableCount++
         if (item.hidden) {
            selectedCount++
         }
      }
      val binding = this.requireBinding()
      // With no selectable items the select-all control is hidden. Otherwise it shows one text
      // when every selectable item is chosen and another when not; with 3 and 2 it takes the
      // second.
      if (selectableCount == 0) {
         binding.tvSelectAll.visibility = View.GONE
      } else {
         binding.tvSelectAll.visibility = View.VISIBLE
         if (selectableCount == selectedCount) {
            binding.tvSelectAll.setText(2131820819)
         } else {
            binding.tvSelectAll.setText(2131821311)
         }
      }
      // Both download buttons switch together, based only on selectedCount. With two chosen items
      // they use the active style and the label followed by " (2)"; with none they use the
      // inactive style and the bare label.
      if (selectedCount > 0) {
         binding.tvDownloadFrame.setBackgroundResource(2131232357)
         binding.tvDownload.text = getString(2131821248) + " (" + selectedCount + ")"
         binding.tvDownload.setTextColor(BaseApplication.instance.getColor(2131100563))
         binding.tvDownload.setCompoundDrawablesWithIntrinsicBounds(2131232484, 0, 0, 0)
         binding.tvDownloadNow.setBackgroundResource(2131232349)
         binding.tvDownloadNow.text = getString(2131821248) + " (" + selectedCount + ")"
         binding.tvDownloadNow.setTextColor(BaseApplication.instance.getColor(2131100548))
      } else {
         binding.tvDownloadFrame.setBackgroundResource(2131232353)
         binding.tvDownload.text = getString(2131821248)
         binding.tvDownload.setTextColor(BaseApplication.instance.getColor(2131100570))
         binding.tvDownload.setCompoundDrawablesWithIntrinsicBounds(2131232485, 0, 0, 0)
         binding.tvDownloadNow.setBackgroundResource(2131232358)
         binding.tvDownloadNow.text = getString(2131821248)
         binding.tvDownloadNow.setTextColor(BaseApplication.instance.getColor(2131100570))
      }
   }

   override fun onResume() {
      super.onResume()
      // Captured before the rest of onResume runs and passed to any refresh launched below.
      val shouldShowToast = !this.sheetExpanded
      // With USER_LEVEL above 0, upgradeLayout is hidden, premiumLayout is shown and the list
      // thumbnails are resized.
      if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
         val binding = this.requireBinding()
         binding.upgradeLayout.visibility = View.GONE
         binding.premiumLayout.visibility = View.VISIBLE
         val adapter = binding.rvVideos.adapter as? VideoResultsAdapter
         if (adapter != null) {
            if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
               // Converts dp to pixels using the system display density; for example, 84 dp at
               // density 2.75 gives 231 px.
               adapter.thumbnailHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 84.0F, Resources.getSystem().displayMetrics).toInt()
            } else {
               adapter.thumbnailHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 132.0F, Resources.getSystem().displayMetrics).toInt()
            }

            // Every row is rebound so that rows already on screen pick up the new thumbnail
            // height.
            adapter.notifyDataSetChanged()
         }
      }

      // Until dataLoaded is set, each resume launches a new RefreshVideoListTask in
      // CoroutineScopes.
      if (!this.dataLoaded) {
         CoroutineScopes.launch {
            RefreshVideoListTask(this@DetectVideoDialog, shouldShowToast).run()
         }
      }
   }

   /**
    * The dialog's view sits inside the bottom sheet container, so its parent is the view
    * BottomSheetBehavior controls; setting the state here opens the sheet fully. The !! throws if
    * the view or its parent is missing, and from throws if that parent has no BottomSheetBehavior.
    */
   override fun onStart() {
      super.onStart()
      val rootView = this.view
      val bottomSheet = rootView?.parent as? View
      val behavior = BottomSheetBehavior.from(bottomSheet!!)
      behavior.state = BottomSheetBehavior.STATE_EXPANDED
   }

   /** The select-all label and download buttons follow the current selection. */
   fun updateDownloadButtons() = refreshSelectionState()

   companion object {
      // With @JvmStatic, Java code can call these as static methods of DetectVideoDialog.
      @JvmStatic
      fun getBinding(dialog: DetectVideoDialog): DialogDetectVideoBinding = dialog.requireBinding()

      /** A download button with a selection: the selected items are downloaded. */
      @JvmStatic
      fun onDownloadClicked(dialog: DetectVideoDialog) = dialog.onMultiDownloadClick()
   }
}

/** The found-videos list under the name the dialog's helpers use. */
val DialogDetectVideoBinding.recyclerView: androidx.recyclerview.widget.RecyclerView
   get() = rvVideos
