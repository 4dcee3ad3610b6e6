/*
 * Dispatches ScanActivity callbacks by a fixed action code and takes each callback's argument as
 * Any?. Code 0 treats the argument as a camera state for the flashlight icon, and code 5 treats it
 * as a list of detected barcodes. Every other code treats it as a clicked View and hands it to
 * onClick, which picks its behaviour from the same code. For barcodes, the first non-null result
 * becomes an intent for ScanResultActivity whose extras depend on the value type, and the
 * activity's isResultHandled flag keeps that screen from starting more than once.
 */
package app.scan

import android.Manifest
import android.content.Intent
import android.view.View
import app.analytics.AnalyticsReporter
import app.errors.ErrorReporter
import com.google.mlkit.vision.barcode.common.Barcode as BarcodeResult
import com.google.mlkit.vision.barcode.common.Barcode.Phone as TextValue
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.ui.scan.ScanActivity
import com.x.secret.browser.ui.scan.ScanGuideActivity
import com.x.secret.browser.ui.scan.ScanResultActivity

// Handles the ScanActivity callback selected by [action].
class ScanEventHandler(
    val activity: ScanActivity,
    val action: Int
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (action) {
            0 -> {
                // A null argument counts as state 0.
                val cameraState = (it as Int?) ?: 0
                activity.updateFlashlightIcon(cameraState)
            }

            1 -> {
                // Codes 1 to 4 and 6 to 8 all share this path; onClick decides what the click
                // does.
                onClick(it as View)
            }

            2 -> {
                onClick(it as View)
            }

            3 -> {
                onClick(it as View)
            }

            4 -> {
                onClick(it as View)
            }

            5 -> {
                @Suppress("UNCHECKED_CAST")
                val barcodes = it as List<BarcodeResult?>
                // Early exit: once a result is handled, later barcode lists build nothing; an
                // empty or all-null list also ends here.
                if (!activity.isResultHandled.get()) {
                    val barcodeResult = barcodes.firstOrNull { it != null }
                    if (barcodeResult != null) {
                        // valueType picks which barcode field fills FOCUS_TEXT or FOCUS_URL; a
                        // value type with no branch below falls back to rawValue.
                        val result = barcodeResult.valueType
                        val intent = Intent(activity, ScanResultActivity::class.java)
                        // FOCUS_TYPE stays 0 unless a branch changes it: 2 for value type 5, 1 for
                        // value type 8, and -1 when reading the Wi-Fi fields throws.
                        var focusType = 0
                        when (result) {
                            1 -> {
                                try {
                                    // Only the first phone of the contact is used, and only if its
                                    // number is non-empty; an empty or missing list adds no extra.
                                    val items = barcodeResult.contactInfo?.phones as List<*>?
                                    if (!items.isNullOrEmpty()) {
                                        val firstText =
                                            ((barcodeResult.contactInfo?.phones as List<*>?)?.get(0) as TextValue?)?.number
                                        if (!firstText.isNullOrEmpty()) {
                                            intent.putExtra(
                                                "FOCUS_TEXT",
                                                ((barcodeResult.contactInfo?.phones as List<*>?)?.get(0) as TextValue?)?.number
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    // Errors in any branch are reported, and the intent still goes
                                    // out with whatever extras were set.
                                    ErrorReporter.report(e)
                                }
                            }

                            2 -> {
                                try {
                                    intent.putExtra("FOCUS_TEXT", barcodeResult.email?.address as String?)
                                } catch (e: Exception) {
                                    ErrorReporter.report(e)
                                }
                            }

                            4 -> {
                                try {
                                    intent.putExtra("FOCUS_TEXT", barcodeResult.phone?.number)
                                } catch (e: Exception) {
                                    ErrorReporter.report(e)
                                }
                            }

                            5 -> {
                                intent.putExtra("FOCUS_TEXT", barcodeResult.rawValue)
                                focusType = 2
                            }

                            6 -> {
                                try {
                                    intent.putExtra("FOCUS_TEXT", barcodeResult.sms?.message as String?)
                                } catch (e: Exception) {
                                    ErrorReporter.report(e)
                                }
                            }

                            8 -> {
                                // The shared bitmap held by ScanResultActivity is cleared for URL
                                // and Wi-Fi results.
                                ScanResultActivity.sharedBitmap = null
                                try {
                                    intent.putExtra(
                                        "FOCUS_URL",
                                        barcodeResult.url?.url
                                    )
                                } catch (e: Exception) {
                                    ErrorReporter.report(e)
                                }
                                focusType = 1
                            }

                            9 -> {
                                ScanResultActivity.sharedBitmap = null
                                try {
                                    val s1 = barcodeResult.wifi?.ssid as String?
                                    val s2 = barcodeResult.wifi?.password as String?
                                    val s3 = barcodeResult.wifi?.encryptionType?.toString() ?: ""
                                    // Joins SSID, password and encryption type with newlines and
                                    // skips empty parts; an SSID of Home, no password and
                                    // encryption type 2 give Home, a newline, then 2.
                                    val sb = StringBuilder()
                                    if (!s1.isNullOrEmpty()) sb.append(s1)
                                    if (!s2.isNullOrEmpty()) {
                                        if (sb.isNotEmpty()) sb.append("\n")
                                        sb.append(s2)
                                    }
                                    if (s3.isNotEmpty()) {
                                        if (sb.isNotEmpty()) sb.append("\n")
                                        sb.append(s3)
                                    }
                                    intent.putExtra("FOCUS_TEXT", sb.toString())
                                } catch (e: Exception) {
                                    ErrorReporter.report(e)
                                    focusType = -1
                                }
                            }

                            else -> {
                                intent.putExtra(
                                    "FOCUS_TEXT",
                                    barcodeResult.rawValue
                                )
                            }
                        }
                        // Tracked for each barcode list that reaches this point, even if another
                        // caller wins the start below.
                        AnalyticsReporter.trackEvent("XB_qrcode_enter_pg_ok")
                        // getAndSet reads and sets the flag in one call, so only the caller that
                        // sees false unbinds the camera and starts the result screen.
                        if (!activity.isResultHandled.getAndSet(true)) {
                            try {
                                // An unbinding failure is reported but does not stop the result
                                // screen from starting.
                                activity.cameraProvider?.unbindAll()
                            } catch (e: Throwable) {
                                ErrorReporter.report(e)
                            }
                            intent.putExtra("FOCUS_TYPE", focusType)
                            activity.startActivity(intent)
                        }
                    }
                }
            }

            6 -> {
                onClick(it as View)
            }

            7 -> {
                onClick(it as View)
            }

            8 -> {
                onClick(it as View)
            }

            else -> {
                // Codes outside 0 to 8 also land here and reach onClick's fallback, the camera
                // permission request.
                onClick(it as View)
            }
        }
    }

    /**
     * Reads the action code stored at construction; the view itself is not used.
     */
    private fun onClick(view: View) {
        activity.apply {
            when (action) {
                1 -> {
                    // Toggle the torch depending on its current state.
                    if (((cameraInfo?.cameraInfo?.torchState?.value as Int?) ?: 0) == 1) {
                        cameraInfo?.cameraControl?.enableTorch(false)
                    } else {
                        cameraInfo?.cameraControl?.enableTorch(true)
                    }
                }

                // Codes 2 and 6 do the same thing, and so do codes 3 and 7.
                2 -> {
                    AnalyticsReporter.trackEvent("XB_QR_Demo_Click_Trythis")
                    showRationaleDialog()
                }

                3 -> {
                    permissionLauncher.launch("image/*")
                }

                4 -> {
                    onBackPressed()
                }

                6 -> {
                    AnalyticsReporter.trackEvent("XB_QR_Demo_Click_Trythis")
                    showRationaleDialog()
                }

                7 -> {
                    permissionLauncher.launch("image/*")
                }

                8 -> {
                    // Opens the guide screen with a true flag and the value 2 under the keys as
                    // written.
                    startActivity(Intent(this, ScanGuideActivity::class.java).apply {
                        putExtra("ergergerrger", true)
                        putExtra("wefwdswefghtr", 2)
                    })
                }

                else -> {
                    // Fallback for any code without its own branch: logs the event with arg
                    // default, then opens the camera permission screen.
                    AnalyticsReporter.trackEventWithArg(
                        "XB_Perm_Camera_Show",
                        arg = "default"
                    )
                    XXPermissions.startPermissionActivity(this, Manifest.permission.CAMERA)
                }
            }
        }
    }
}
