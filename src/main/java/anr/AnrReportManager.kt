/*
 * Collects stored ANR report files, keeps the valid ones, sorts them and sends up to five as a
 * JSON array under "anr_reports", passing a ReportUploadCallback for the response. Every step runs
 * inside CrashShield: a shielded class returns at once, and any Throwable is handed to
 * CrashShield.shieldCrash instead of escaping. Nothing is read or sent while
 * Utility.isDataProcessingRestricted is true.
 */
package anr

import app.common.SwitchComparator
import app.crash2.CrashShield
import com.facebook.internal.i0_2
import com.facebook.internal.Utility
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.p_2
import kotlin.math.min
import org.json.JSONArray
import reports.ErrorReport

object AnrReportManager {
    val started = AtomicBoolean(false)

    /**
     * Send the ANR reports.
     */
    fun sendAnrReports() {
        if (CrashShield.isShielded(AnrReportManager::class.java)) {
            return
        }
        try {
            if (Utility.isDataProcessingRestricted) {
                return
            }

            val reportFiles = p_2.x()?.listFiles(i0_2(3))
            // A null listing, whether from p_2.x() or from listFiles, becomes an empty array, so
            // the loops below run zero times.
            val fileArray = reportFiles ?: arrayOf<File>()

            val reports: MutableList<ErrorReport> = ArrayList(fileArray.size)
            for (file in fileArray) {
                reports.add(ErrorReport(file))
            }

            val validReportList: MutableList<ErrorReport> = ArrayList()
            for (report in reports) {
                if (report.isValid()) {
                    validReportList.add(report)
                }
            }

            val sortedReportList = validReportList.sortedWith(SwitchComparator(23))
            // At most five reports are sent per upload.
            val sortedValidReportList = JSONArray()
            // With eight valid reports, indices 0 to 4 are put; with three, indices 0 to 2.
            for (i in 0 until min(sortedReportList.size, 5)) {
                sortedValidReportList.put(sortedReportList[i])
            }

            p_2.j0(
                "anr_reports",
                sortedValidReportList,
                ReportUploadCallback(sortedReportList, 0)
            )
        } catch (t: Throwable) {
            CrashShield.shieldCrash(AnrReportManager::class.java, t)
        }
    }
}
