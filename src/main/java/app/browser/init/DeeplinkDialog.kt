/*
 * Shows a one-off prompt for the deep link item waiting in DeepLinkHelper, drawing one of several
 * card layouts chosen by the item's itemType and sending the confirm button or a tap on the card
 * to the matching screen. initViews checks that an item is waiting and wires the outer area and
 * the confirm button. bindData copies the item into deeplinkData, inflates the matching ViewStub,
 * reports a show event and clears the shared DeepLinkHelper state. handleDeeplinkClick reads
 * deeplinkData to report a click, open the target screen and dismiss. dismissCallback is run by
 * onDismiss unless it was cleared first, which every navigation and early bail-out path does.
 */
package app.browser.init

import app.analytics.AnalyticsReporter
import app.api.FeedItem
import app.bridge.setClickListener
import app.browser.news.InsertIfAbsentCoroutine
import app.core.AuthSyncManager
import app.core.CreateBookmarkFolderViewModel
import app.core.appScope
import app.deeplink.DeepLinkHelper
import app.files.GarbageItem
import app.lifecycle.BaseDialogFragment
import app.ui.binding.DeeplinkDialogBinding
import app.ui.binding.DownloadResBinding
import app.ui.binding.PlayerControlsBinding
import app.ui.binding.ProgressItemBinding
import app.ui.binding.RelativeHeaderBinding
import app.ui.binding.ScanGuideBinding
import app.ui.binding.StoryItemBinding
import app.ui.binding.WeatherProcessBinding
import app.util.dpToPx
import app.widget.bindLottie
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import app.util.DisplayHelpers
import com.x.secret.browser.R
import com.x.secret.browser.ui.download.DownloadHelpActivity
import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import com.x.secret.browser.ui.news.NewsListActivity
import com.x.secret.browser.ui.scan.ScanGuideActivity
import com.x.secret.browser.ui.story.main.StoryActivity
import com.x.secret.browser.ui.task.TaskActivity
import com.x.secret.browser.ui.weather.WeatherActivity
import com.x.secret.browser.ui.garbage.ui.openGarbageClean
import com.x.secret.browser.ui.story.main.open
import com.x.secret.browser.ui.task.openTaskActivity
import com.x.secret.browser.ui.weather.open
import com.zhpan.bannerview.BannerViewPager
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.text.DecimalFormat

/**
 * Item types 1 to 6 and 8 each have a card and a target screen; any other type is dismissed
 * without showing anything.
 */
class DeeplinkDialog : BaseDialogFragment<DeeplinkDialogBinding, CreateBookmarkFolderViewModel>() {

    /**
     * Run at most once: the outer tap runs it and then clears it, and onDismiss runs it only if it
     * is still set.
     */
    var dismissCallback: (() -> Unit)? = null
    /**
     * Set by bindData and read again by handleDeeplinkClick, so a click handles the same item that
     * was drawn even after DeepLinkHelper.dialogCallback has been cleared.
     */
    var deeplinkData: FeedItem? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DeeplinkDialogBinding {
        // Inflated without the container, so the root layout params come from the dialog window
        // rather than a parent.
        return DeeplinkDialogBinding.inflate(inflater)
    }

    override fun createViewModel(): CreateBookmarkFolderViewModel {
        // Scoped to this fragment, so the view model lives only as long as the dialog.
        return ViewModelProvider(this)[CreateBookmarkFolderViewModel::class.java]
    }

    /**
     * Bails out before any wiring when no item is waiting, clearing dismissCallback so onDismiss
     * does not run it for a dialog that never showed content.
     */
    override fun initViews() {
        // This check only sees the item if it runs before bindData, because bindData sets
        // DeepLinkHelper.dialogCallback to null at its end.
        val bdata = DeepLinkHelper.dialogCallback
        if (bdata == null) {
            dismissCallback = null
            dismissAllowingStateLoss()
            return
        }
        // Tapping the outer area counts as closing without acting, so the callback runs here and
        // is then cleared to keep onDismiss from running it a second time.
        binding.clDplk.setClickListener {
            dismissCallback?.invoke()
            dismissCallback = null
            dismissAllowingStateLoss()
        }
        binding.btnConfirm.setClickListener {
            handleDeeplinkClick()
        }
    }

    /**
     * Each branch inflates a ViewStub, which can be inflated only once, so this must run once per
     * created view; a branch whose data or context is missing dismisses but still falls through to
     * the reset at the end.
     */
    override fun bindData() {
        deeplinkData = DeepLinkHelper.dialogCallback
        when (deeplinkData?.itemType) {
            1 -> {
                AnalyticsReporter.trackEventWithArg("XB_Dlink_show", "news")
                val pdata = deeplinkData
                val newsItem = pdata?.newsItem
                val ctx = context
                if (newsItem == null || ctx == null) {
                    dismissCallback = null
                    dismissAllowingStateLoss()
                } else {
                    val playerInfo =
                        PlayerControlsBinding.bind(binding.vsNews.inflate())
                    // Picks a number from 1 to 10 inclusive on every bind, giving labels such as
                    // "HOT7".
                    playerInfo.tvHot.text = "HOT" + (1..10).random()
                    playerInfo.tvTitle.maxLines = 3
                    playerInfo.tvTitle.text = newsItem.getNewsTitle()

                    playerInfo.tvSource.text = newsItem.getMediaName()
                    playerInfo.tvTime.text = " · " + DisplayHelpers.relativeTime(newsItem.getPublishTime(), context)

                    // Read items get the muted colour pair and unread items the darker one for
                    // title, source and time.
                    val busy = newsItem.isRead
                    playerInfo.tvTitle.setTextColor(ContextCompat.getColor(ctx, if (busy) R.color.local_1D201F else R.color.local_201D20))
                    playerInfo.tvSource.setTextColor(ContextCompat.getColor(ctx, if (busy) R.color.local_8E99A4 else R.color.local_1D201F))
                    playerInfo.tvTime.setTextColor(ContextCompat.getColor(ctx, if (busy) R.color.local_8E99A4 else R.color.local_1D201F))

                    // Only types 3 and 4 get a badge icon; every other type hides it.
                    when (newsItem.getType()) {
                        3 -> {
                            playerInfo.ivType.setImageResource(R.drawable.br_icon_video_home_social_small)
                            playerInfo.ivType.visibility = View.VISIBLE
                        }
                        4 -> {
                            playerInfo.ivType.setImageResource(R.drawable.ic_home_article_image_preview)
                            playerInfo.ivType.visibility = View.VISIBLE
                        }
                        else -> {
                            playerInfo.ivType.visibility = View.GONE
                        }
                    }

                    // With no image URL, types 3 and 4 keep the picture slot visible, while other
                    // types hide it and give the freed space to a two-line title instead of three.
                    if (newsItem.getBestImageUrl().isNullOrEmpty()) {
                        if (3 != newsItem.getType() && newsItem.getType() != 4) {
                            playerInfo.ivPic.visibility = View.GONE
                            playerInfo.tvTitle.maxLines = 2
                        } else {
                            playerInfo.ivPic.visibility = View.VISIBLE
                        }
                        playerInfo.ivImageWh.visibility = View.GONE
                    } else {
                        playerInfo.ivPic.visibility = View.VISIBLE
                        val freeToBet = newsItem.parseImageRatio()
                        // A missing ratio or one above 1 uses only the cropped picture; a ratio of
                        // 1 or less also shows the wide image.
                        if (freeToBet == null || freeToBet > 1f) {
                            playerInfo.ivImageWh.visibility = View.GONE
                            Glide.with(ctx).load(newsItem.getBestImageUrl()).centerCrop().placeholder(R.drawable.br_default_news_place).error(R.drawable.br_default_news_place).into(playerInfo.ivPic)
                        } else {
                            playerInfo.ivImageWh.visibility = View.VISIBLE
                            playerInfo.ivImageWh.setImageDrawable(null)
                            Glide.with(ctx).load(newsItem.getBestImageUrl()).centerCrop().placeholder(R.drawable.br_default_news_place).error(R.drawable.br_default_news_place).into(playerInfo.ivPic)
                            // Waits for layout because the width is zero before the first measure;
                            // with a width of 600 px and a ratio of 0.5 the height becomes 300 px.
                            playerInfo.ivImageWh.doOnPreDraw {
                                // size the wide image by its width/height ratio once it is laid out
                                val width = playerInfo.ivImageWh.width
                                playerInfo.ivImageWh.layoutParams = playerInfo.ivImageWh.layoutParams.also {
                                    it.height = (width * freeToBet).toInt()
                                }
                                Glide.with(ctx).load(newsItem.getBestImageUrl()).centerCrop().placeholder(R.drawable.br_default_news_place).error(R.drawable.br_default_news_place).into(playerInfo.ivImageWh)
                            }
                        }
                    }

                    playerInfo.clDplkNews.setClickListener {
                        handleDeeplinkClick()
                    }
                }
            }
            2 -> {
                AnalyticsReporter.trackEventWithArg("XB_Dlink_show", "libri")
                val pdata = deeplinkData
                val novelItem = pdata?.novelItem
                if (novelItem == null || context == null) {
                    dismissCallback = null
                    dismissAllowingStateLoss()
                } else {
                    val handlingInfo = binding.vsStory.inflate()
                    val storyBinding = StoryItemBinding.bind(handlingInfo)
                    // Formats the score with exactly one decimal, so 8 shows as "8.0" and 7.46 as
                    // "7.5".
                    storyBinding.tvScore.text = DecimalFormat("0.0").format(novelItem.score)
                    storyBinding.tvName.text = novelItem.name
                    storyBinding.tvDesc.text = novelItem.desc
                    // A null or empty author name falls back to a fixed string resource.
                    if (novelItem.authorName.isNullOrEmpty()) {
                        storyBinding.tvAuthor.setText(R.string.new_author)
                    } else {
                        storyBinding.tvAuthor.text = novelItem.authorName
                    }
                    // The cover URL is the shared image domain joined to the thumbnail path by a
                    // slash.
                    Glide.with(storyBinding.ivCover).load(AuthSyncManager.imgDomain + "/" + novelItem.coverThumb).placeholder(R.drawable.br_default_deep_link_cover).into(storyBinding.ivCover)
                    storyBinding.llStoryDetail.setClickListener {
                        handleDeeplinkClick()
                    }
                }
            }
            3 -> {
                AnalyticsReporter.trackEventWithArg("XB_Dlink_show", "clean")
                if (context == null) {
                    dismissCallback = null
                    dismissAllowingStateLoss()
                } else {
                    val fileinfo = binding.vsGarbage.inflate()
                    val progressItemBinding = ProgressItemBinding.bind(fileinfo)
                    // Runs in the dialog's lifecycle scope, so the storage figures stop loading if
                    // the dialog is destroyed first.
                    lifecycleScope.launch { StorageUsageLoader(progressItemBinding, this@DeeplinkDialog).load() }
                    progressItemBinding.clDplkGarbage.setClickListener {
                        handleDeeplinkClick()
                    }
                }
            }
            4 -> {
                AnalyticsReporter.trackEventWithArg("XB_Dlink_show", "process")
                if (context == null) {
                    dismissCallback = null
                    dismissAllowingStateLoss()
                } else {
                    // The confirm label is changed before the card is inflated and stays changed
                    // for the life of this dialog.
                    binding.btnConfirm.setText(R.string.battery_clean_wap_btn_clean)
                    val taskInfo = binding.vsTask.inflate()
                    val relativeHeaderBinding = RelativeHeaderBinding.bind(taskInfo)
                    relativeHeaderBinding.lottieApp.bindLottie(context = context, lifecycle = lifecycle)
                    relativeHeaderBinding.vClick.setClickListener {
                        handleDeeplinkClick()
                    }
                    relativeHeaderBinding.clDplkTask.setClickListener {
                        handleDeeplinkClick()
                    }
                    // Looked up through the root view rather than the binding because the pager
                    // belongs to the layout inflated from vsTask.
                    val triggerView = view?.findViewById<BannerViewPager<String, InLapBannerPageAdapter>>(R.id.viewPager)
                    try {
                        triggerView?.let { pager ->
                            pager.setAdapter(InLapBannerPageAdapter())
                            // Registering the pager as a lifecycle observer lets its automatic
                            // paging follow the dialog's lifecycle.
                            lifecycle.addObserver(pager)
                            pager.setLifecycleRegistry(lifecycle)
                            pager.setIndicatorVisibility(8)
                            // An error while attaching the page click listener is ignored, so the
                            // pager is still set up without tap handling.
                            try {
                                pager.setOnPageClickListener({ _, _ ->
                                    handleDeeplinkClick()
                                })
                            } catch (ig: Throwable) {
                            }
                            pager.setInterval(2000)
                            pager.setPageMargin(10.dpToPx().toInt())
                            pager.setScrollDuration(300)
                            // Uses the whole screen width, not the dialog width; on a 1080 px
                            // screen where 86.dpToPx() gives 258 px, each side reveals (1080 -
                            // 258) / 2 = 411 px of the neighbouring pages.
                            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
                            val padding = (screenWidth - 86.dpToPx().toInt()) / 2
                            pager.setRevealWidth(padding, padding)
                            pager.setPageStyle(8, 0.75f)
                            // create() is called after every setting above, so they all apply when
                            // the pages are built.
                            pager.create()
                        }
                    } catch (th: Throwable) {
                        dismissCallback = null
                        try {
                            dismissAllowingStateLoss()
                        } catch (ig: Throwable) {
                        }
                    }
                    // Started on the IO dispatcher even if the pager setup failed or no pager was
                    // found, in which case triggerView is null.
                    lifecycleScope.launch(Dispatchers.IO) { InstalledAppsScanner(this@DeeplinkDialog, relativeHeaderBinding, triggerView).scan() }
                }
            }
            5 -> {
                AnalyticsReporter.trackEventWithArg("XB_Dlink_show", "download")
                if (context == null) {
                    dismissCallback = null
                    dismissAllowingStateLoss()
                } else {
                    binding.btnConfirm.setText(2131820563)
                    val downloadResBinding = DownloadResBinding.bind(binding.vsDownload.inflate())
                    downloadResBinding.clDplkDownload.setClickListener {
                        handleDeeplinkClick()
                    }
                    downloadResBinding.clContent.setClickListener {
                        handleDeeplinkClick()
                    }
                }
            }
            6 -> {
                AnalyticsReporter.trackEventWithArg("XB_Dlink_show", "weather")
                if (context == null) {
                    dismissCallback = null
                    dismissAllowingStateLoss()
                } else {
                    binding.btnConfirm.setText(R.string.home_weather_done)
                    val weatherProcessBinding = WeatherProcessBinding.bind(binding.vsWeather.inflate())
                    weatherProcessBinding.clDplkWeather.setClickListener {
                        handleDeeplinkClick()
                    }
                    // Touches on the weather icon are handed to TouchListener, built with this
                    // dialog and 0.
                    weatherProcessBinding.ivWeather.setOnTouchListener(TouchListener(this, 0))
                }
            }
            8 -> {
                AnalyticsReporter.trackEventWithArg("XB_Dlink_show", "qr")
                if (context == null) {
                    dismissCallback = null
                    dismissAllowingStateLoss()
                } else {
                    binding.btnConfirm.setText(R.string.flutter_scan_guide_file)
                    val scanGuideBinding = ScanGuideBinding.bind(binding.vsScan.inflate())
                    scanGuideBinding.llScanDetail.setClickListener {
                        handleDeeplinkClick()
                    }
                }
            }
            else -> {
                dismissCallback = null
                dismissAllowingStateLoss()
                return
            }
        }
        // Clearing the shared state lets the next deep link prompt be shown; the else branch above
        // returns before reaching this reset.
        DeepLinkHelper.dialogShown = false
        DeepLinkHelper.dialogCallback = null
    }

    /**
     * Called from the confirm button and from every card's click listener, all of which lead here.
     */
    fun handleDeeplinkClick() {
        val intent: Intent
        when (deeplinkData?.itemType) {
            1 -> {
                AnalyticsReporter.trackEventWithArg("XB_Dlink_click", "news")
                // A news item without an id dismisses without opening any screen.
                val itemId = deeplinkData?.newsItem?.newsId ?: run {
                    dismissCallback = null
                    dismissAllowingStateLoss()
                    return
                }
                // Launched in appScope rather than the dialog's scope so the insert keeps running
                // after this dialog is dismissed.
                appScope.launch(block = InsertIfAbsentCoroutine(itemId, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                val intent2 = Intent(context, NewsListActivity::class.java).also {
                    it.putExtra("news_id", itemId)
                }
                startActivity(intent2)
            }
            2 -> {
                AnalyticsReporter.trackEventWithArg("XB_Dlink_click", "libri")
                val bookInfo = deeplinkData?.novelItem ?: run {
                    dismissCallback = null
                    dismissAllowingStateLoss()
                    return
                }
                // If the fragment has no activity, nothing is opened, but the dialog is still
                // dismissed below.
                activity?.let { StoryActivity.open(it, bookInfo) }
            }
            3 -> {
                AnalyticsReporter.trackEventWithArg("XB_Dlink_click", "clean")
                // requireActivity throws if the fragment is detached; the cast also assumes the
                // host activity is an AppCompatActivity.
                GarbageActivity.openGarbageClean(
                    activity = requireActivity() as AppCompatActivity,
                    sourcePage = GarbageItem.DEEPLINK
                )
            }
            4 -> {
                AnalyticsReporter.trackEventWithArg("XB_Dlink_click", "process")
                TaskActivity.openTaskActivity(requireActivity(), false)
            }
            5 -> {
                AnalyticsReporter.trackEventWithArg("XB_Dlink_click", "download")
                // Set before the download help screen opens, so code that reads
                // DeepLinkHelper.pendingFlag sees it already set.
                DeepLinkHelper.pendingFlag = true
                DownloadHelpActivity.openDownloadHelp(requireActivity())
            }
            6 -> {
                AnalyticsReporter.trackEventWithArg("XB_Dlink_click", "weather")
                WeatherActivity.open(requireActivity())
            }
            8 -> {
                AnalyticsReporter.trackEventWithArg("XB_Dlink_click", "qr")
                intent = Intent(requireActivity(), ScanGuideActivity::class.java).also {
                    it.putExtra("wefwdswefghtr", 1)
                }
                startActivity(intent)
            }
            else -> {
                dismissCallback = null
                dismissAllowingStateLoss()
                return
            }
        }
        // The callback is cleared before dismissing, so a successful navigation does not also run
        // the close callback from onDismiss.
        dismissCallback = null
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs only when no earlier path has cleared the callback, for example when the dialog is
        // cancelled with the back key.
        dismissCallback?.invoke()
    }

    companion object {
        /** The item type of the first of the dialog's views (the news item). */
        @JvmField
        val defaultIndex = 1
    }
}
