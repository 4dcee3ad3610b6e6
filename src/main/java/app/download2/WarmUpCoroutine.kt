package app.download2

import app.core.showToastResId
import com.x.secret.browser.R

/** Main-thread step before a download is removed from the files tab: tells the user it is being removed. */
internal fun warmUpCoroutine() {
    showToastResId(R.string.toast_remove_download)
}
