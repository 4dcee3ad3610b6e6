/*
 * Multi-type adapter for bookmark and history rows: ViewHolderFactory builds view type 0 and
 * HistoryItemDelegate builds type 1. Each row's icon is drawn in one of two modes. loadIcon shows
 * labelView, hides actionView and asks Glide to load the icon through IconTransformation.
 * bindFallbackIcon does the reverse and fills actionView with text. When a Glide load fails,
 * IconLoadListener switches the row to the fallback. In both modes the mutated GradientDrawable
 * that the caller passes in is recolored.
 */
package app.bookmark

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.analytics.DeepLinkHandler
import app.core.NavigationManager
import app.core.UrlUtils
import app.core4.HistoryBean
import app.ui.binding.RelativeHeaderBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.image.IconTransformation
import listadapter.MultiItemAdapter

/**
 * registerDelegate で [ViewHolderFactory] / [HistoryItemDelegate] を登録します。
 */
class BookmarkItemAdapter(data: ArrayList<Any>) : MultiItemAdapter(data) {

    companion object {
        fun bindFallbackIcon(
            adapter: BookmarkItemAdapter,
            binding: RelativeHeaderBinding,
            bean: HistoryBean,
            mutate: GradientDrawable
        ) {
            val labelView = binding.labelView
            labelView.visibility = View.GONE

            val actionView = binding.actionView
            actionView.visibility = View.VISIBLE

            // The fallback background color is looked up from the bean's iconBgColor index, while
            // loaded icons use the navigation color instead.
            mutate.setColor(UrlUtils.getColorForIndex(bean.iconBgColor, adapter.context))

            // 表示文字が空ならURLの先頭1文字を使う
            val fileName = bean.filePath.ifEmpty { null }
            // The label is filePath when that is non-empty. Otherwise it is the URL's first
            // character, for example "n" for url "news" with an empty filePath. If the URL is
            // empty too, the label is a single space.
            val value = if (fileName == null) {
                val firstChar = bean.url.firstOrNull()
                firstChar?.toString() ?: " "
            } else {
                fileName
            }
            (actionView as android.widget.TextView).text = value
        }
    }

    /** The date of a history day header, in the default locale's medium form. */
    private val lazyDateFormat: java.text.DateFormat by lazy { java.text.DateFormat.getDateInstance() }

    /**
     * The date format is created on the first call and then reused by every later call.
     */
    fun getDateFormat(): java.text.DateFormat = lazyDateFormat

    init {
        registerDelegate(0, ViewHolderFactory(this))
        registerDelegate(1, HistoryItemDelegate(this))
        layoutConfig = DeepLinkHandler((3))
    }

    fun loadIcon(
        binding: RelativeHeaderBinding,
        orgUrl: String?,
        iamgeView: AppCompatImageView,
        bean: HistoryBean,
        gradientDrawable: GradientDrawable
    ) {
        val labelView2 = binding.labelView
        labelView2.visibility = View.VISIBLE

        val actionView = binding.actionView
        actionView.visibility = View.GONE

        gradientDrawable.setColor(NavigationManager.getNavColor(context))

        val thumbLoad = Glide.with(this.context)
            .load(orgUrl)
            .error(ColorDrawable())

        val request = thumbLoad
            .listener(IconLoadListener(this, binding, bean, gradientDrawable))
        request.apply(RequestOptions().transform(IconTransformation())).into(iamgeView)
    }
}
