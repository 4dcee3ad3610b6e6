/*
 * Shows ranked books in rows built from a fixed layout. onCreateViewHolder checks that all four
 * child views exist before wrapping them in a binding. onBindViewHolder fills in the title, a
 * one-decimal score, a badge for the top three positions and the cover loaded with Glide. Rows are
 * recycled, so each bind sets every field again.
 */
package app.story

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.core.AuthSyncManager
import app.model.BookInfo
import app.ui.binding.GroupViewBinding
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.x.secret.browser.R
import java.text.DecimalFormat

class RankAdapter : BaseQuickAdapter<BookInfo, RankViewHolder>() {
    override fun onBindViewHolder(holder: RankViewHolder, position: Int, item: BookInfo?) {
        // A null item skips binding, so the recycled row keeps its previous content.
        item?.let {
            holder.gBinding.secondView.let {
                it as TextView
                it.text = item.name
            }
            holder.gBinding.thirdView.let {

                var score = item.score
                // The pattern gives exactly one decimal place, so a score of 4.56 shows as "4.6"
                // and a score of 7 shows as "7.0".
                val df = DecimalFormat("0.0")
                val formatted: String = df.format(score)


                it as TextView
                it.text =
                    formatted
            }

            holder.gBinding.firstView.let {
                it as AppCompatImageView
                // The badge is made visible first because a recycled row may have had it hidden by
                // the else branch.
                it.visibility = View.VISIBLE
                // The adapter position decides the badge: positions 0, 1 and 2 get rank1 to rank3,
                // so position 3 and later hide it entirely.
                when (position) {
                    0 -> {
                        it.setImageResource(R.drawable.rank1)
                    }

                    1 -> {
                        it.setImageResource(R.drawable.rank2)
                    }

                    2 -> {
                        it.setImageResource(R.drawable.rank3)
                    }

                    else -> {
                        it.visibility = View.GONE
                    }
                }
            }

            holder.gBinding.fourthView.let {
                it as AppCompatImageView
                // The cover URL is imgDomain, a slash and the thumb path. The placeholder shows
                // until loading finishes, and into() replaces any earlier request made on this
                // recycled view.
                Glide.with(it)
                    .load(AuthSyncManager.imgDomain + "/" + item.coverThumb)
                    .placeholder(R.drawable.placeholder)
                    .centerCrop()
                    .into(it)
            }

        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RankViewHolder {
        val view = LayoutInflater.from(context).inflate(2131558876, parent, false)
        // missingId follows the lookup in progress, so the thrown message names the first missing
        // child view.
        var missingId = 2131362962
        val coverImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362962)
        if (coverImage != null) {
            missingId = 2131363025
            val rankBadge = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363025)
            if (rankBadge != null) {
                missingId = 2131363957
                val titleText = ViewBindings.findChildViewById<TextView>(view, 2131363957)
                if (titleText != null) {
                    missingId = 2131364021
                    val scoreText = ViewBindings.findChildViewById<TextView>(view, 2131364021)
                    if (scoreText != null) {
                        val gBinding = GroupViewBinding(
                            view as ViewGroup,
                            coverImage,
                            rankBadge,
                            titleText,
                            scoreText,
                            2
                        )

                        val holder = RankViewHolder(this@RankAdapter, gBinding)

                        return holder
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
