package app.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

/**
 * The screens' activity-result contracts. Kind 0 picks a piece of content: the input is its mime
 * type and the result the picked Uri (null when nothing was picked). Any other kind starts the
 * given intent and hands back the whole result.
 */
class ResultContract(private val kind: Int = 1) : ActivityResultContract<Any, Any?>() {
    override fun createIntent(context: Context, input: Any): Intent = when (kind) {
        0 -> Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(input as String)
        else -> input as Intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Any? = when (kind) {
        0 -> if (resultCode == Activity.RESULT_OK) intent?.data else null
        else -> ActivityResult(resultCode, intent)
    }
}
