/*
 * Acts on the result of an ANR report upload: when the response's c is null and its d JSON has
 * "success" true, p_2.j gets each report's file name in list order. Mode 0 runs this under
 * CrashShield keyed to AnrReportManager; other modes run it unshielded.
 */
package anr

import app.crash2.CrashShield
import com.facebook.c0_2
import com.facebook.u_2
import kotlin.jvm.internal.p_2
import org.json.JSONException
import reports.ErrorReport

class ReportUploadCallback(private val validReports: List<ErrorReport>, private val mode: Int) : u_2 {

    override fun a(response: c0_2?) {
        when (mode) {
            0 -> {
                if (CrashShield.isShielded(AnrReportManager::class.java)) {
                    return
                }
                try {
                    try {
                        // A null response fails the !! and the NullPointerException goes to
                        // CrashShield.
                        if (null == response!!.c) {
                            val result = response.d
                            if (result?.getBoolean("success") == true) {
                                for (report in validReports) {
                                    p_2.j(report.fileName)
                                }
                            }
                        }
                    } catch (ignored: JSONException) {
                    }
                } catch (t: Throwable) {
                    CrashShield.shieldCrash(AnrReportManager::class.java, t)
                }

                return
            }
            else -> {
                try {
                    // Here a null response's NullPointerException escapes, since only
                    // JSONException is caught.
                    if (null == response!!.c) {
                        val result = response.d
                        if (result?.getBoolean("success") == true) {
                            for (report in validReports) {
                                p_2.j(report.fileName)
                            }
                        }
                    }
                } catch (ignored: JSONException) {
                }
                return
            }
        }
    }
}
