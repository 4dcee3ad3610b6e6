package app.browser2

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import app.bridge.setSafeClickListener
import app.core.KeyValueStore
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import app.ui.binding.ScoreDialogBinding
import com.x.secret.browser.R

/** What the rating dialog shows: the stars, or the feedback form after a low rating. */
enum class ScoreMode { SCORE, FEEDBACK }

/**
 * The rating dialog (AppUtils.showRatingDialog): a full rating goes on to the store review, a lower
 * one to a feedback form whose text goes to [onFeedback]. Closing it without rating counts a close
 * (time and count), which spaces out the next showings.
 */
class ScoreDialog : BaseDialogFragment<ScoreDialogBinding, ViewModelHolder>() {
    var mode = ScoreMode.SCORE
    var scored = false
    var onFeedback: ((String) -> Unit)? = null

    override fun createViewModel(): ViewModelHolder =
        ViewModelProvider(this).get(ViewModelHolder::class.java)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ScoreDialogBinding {
        val root = inflater.inflate(R.layout.score_dialog, container, false)
        return ScoreDialogBinding(
            root,
            root.findViewById(R.id.char_count),
            root.findViewById(R.id.char_count_label),
            root.findViewById(R.id.cl_edt),
            root.findViewById(R.id.cl_score),
            root.findViewById(R.id.feedback_input),
            root.findViewById(R.id.rating_bar),
        )
    }

    override fun initViews() {
        binding.root.findViewById<View>(R.id.score_submit).setSafeClickListener(ScoreSubmitListener(this, 0))
        val counter = ScoreSubmitListener(this, 1)
        binding.feedbackInput.doAfterTextChanged { counter.invoke(it ?: "") }
    }

    override fun bindData() {
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        if (!scored) {
            KeyValueStore.putValue(System.currentTimeMillis(), "SCORE_DIALOG_CLOSE_TIME")
            KeyValueStore.putValue(KeyValueStore.getInt("SCORE_DIALOG_CLOSE_COUNT", 0) + 1, "SCORE_DIALOG_CLOSE_COUNT")
        }
    }
}
