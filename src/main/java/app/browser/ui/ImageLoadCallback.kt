/*
 * Glide RequestListener whose owner and effects are chosen by kind. Kinds 0 and 1 expect Bitmap
 * requests and save the result under a name derived from the URL. Other kinds expect Drawables and
 * switch a fallback text view or placeholder on success and failure. Every callback returns false,
 * so Glide still updates the target itself.
 */
package app.browser.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import app.core.IconCache
import app.ui.binding.PlayerControlsBinding
import app.website.category.ActionViewHolder
import app.website.category.CategoryViewHolder
import app.website.category.SpacerViewHolder
import com.x.secret.browser.ui.navigation.RandomImageView

/**
 * Image load listener shared by several screens; [kind] selects the owner
 * and what gets updated when a load succeeds or fails.
 */
public class ImageLoadCallback<R : Any>(
    private val owner: Any,
    private val kind: Int,
) : com.bumptech.glide.request.RequestListener<R> {
    override fun onResourceReady(resource: R, model: Any, target: com.bumptech.glide.request.target.Target<R>?, dataSource: com.bumptech.glide.load.DataSource, isFirstResource: Boolean): Boolean {
        when (kind) {
            // The cast to Bitmap needs the request built with asBitmap, as ImageActionSheet does.
            // Any other kind gets a Drawable cast instead.
            0, 1 -> saveBitmap(resource as Bitmap, model, dataSource)
            else -> hidePlaceholder(resource as Drawable, model, dataSource)
        }
        return false
    }

    private fun saveBitmap(bitmap: Bitmap, model: Any, src: com.bumptech.glide.load.DataSource) {
        when (kind) {
            0 -> {
                val sheet = owner as ImageActionSheet
                // A null URL hashes to 0, giving the name "0". Hashes can be negative, so names
                // like "-12345" are possible.
                val name = sheet.imageUrl?.hashCode() ?: 0
                sheet.fileName = name.toString()
                IconCache.saveBitmap(bitmap, IconCache.iconDirectory, sheet.fileName)
            }
            else -> {
                val sheet = owner as ImageSheetFragment
                // Unlike kind 0, this name has ".png" added, for example "-12345.png".
                sheet.fileName = "${(sheet.imageUrl?.hashCode() ?: 0)}.png"
                IconCache.saveBitmap(bitmap, IconCache.iconDirectory, sheet.fileName)
            }
        }
    }

    /**
     * On success, kinds 2 and 3 do nothing. Kinds 4, 5 and every other kind hide a fallback text
     * view, which onLoadFailed shows again.
     */
    private fun hidePlaceholder(d: Drawable, model: Any, src: com.bumptech.glide.load.DataSource): Boolean {
        when (kind) {
            2, 3 -> {}
            4    -> { ((owner as CategoryViewHolder).binding.extraView as TextView)
                .setVisibility(View.GONE) }
            5    -> { ((owner as ActionViewHolder).binding.actionView as TextView)
                .setVisibility(View.GONE) }
            else -> { ((owner as SpacerViewHolder).binding.secondView as TextView)
                .setVisibility(View.GONE) }
        }
        return false
    }

    override fun onLoadFailed(error: com.bumptech.glide.load.engine.GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<R>, isFirstResource: Boolean): Boolean {
        when (kind) {
            0, 1 -> Unit
            // Turns off the placeholder flag and calls invalidate so the view redraws without it.
            3    -> { (owner as RandomImageView).showPlaceholder = false ; (owner as RandomImageView).invalidate() }
            // A failed load for a PlayerControlsBinding owner hides its ivImageWh image.
            2    -> (owner as PlayerControlsBinding).ivImageWh.setVisibility(View.GONE)
            4    -> ((owner as CategoryViewHolder).binding.extraView as TextView)
                .setVisibility(View.VISIBLE)
            5    -> ((owner as ActionViewHolder).binding.actionView as TextView)
                .setVisibility(View.VISIBLE)
            else -> ((owner as SpacerViewHolder).binding.secondView as TextView)
                .setVisibility(View.VISIBLE)
        }
        return false
    }
}
