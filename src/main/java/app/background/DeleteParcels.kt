/*
 * Deletes the saved parcel file of each given StateEntry from the app's files directory, skipping
 * files that do not exist.
 */
package app.background

import com.x.secret.browser.app.BaseApplication
import java.io.File

class DeleteParcels(parcels: ArrayList<StateEntry?>) {
    private val parcels: ArrayList<StateEntry?>

    init {
        this.parcels = parcels
    }

    fun run() {
        for (entry in parcels) {
            // The name is "STATE.parcel" plus the entry index, e.g. index 3 gives STATE.parcel3; a
            // null entry throws at the !! operator.
            val parcelFileName = "STATE.parcel" + entry!!.index
            val file = File(BaseApplication.Companion.appContext.filesDir, parcelFileName)
            if (file.exists()) {
                file.delete()
            }
        }
    }
}
