/*
 * Wraps two callbacks for a permission result: onTrue(true) on a grant and onFalse() on a denial,
 * but only while PermissionHelper.storageRequestCount is 0. Each result increments that shared
 * counter, so later results call neither callback.
 */
package app.core

import app.push.PermissionHelper

internal class PermissionCallback(
	private val onTrue: (Boolean) -> Unit,
	private val onFalse: () -> Unit,
	private val permission: Int
) : (Boolean) -> Unit {

	fun onResult(allGranted: Boolean) {
		when (permission) {
			0 -> {
				if (allGranted) {
					if (PermissionHelper.storageRequestCount == 0) {
						onTrue(true)
					}
					PermissionHelper.storageRequestCount++
				} else {
					if (PermissionHelper.storageRequestCount == 0) {
						onFalse()
					}
					PermissionHelper.storageRequestCount++
				}
			}

			else -> if (allGranted) {
				if (PermissionHelper.storageRequestCount == 0) {
					onTrue(true)
				}
				PermissionHelper.storageRequestCount++
			} else {
				if (PermissionHelper.storageRequestCount == 0) {
					onFalse()
				}
				PermissionHelper.storageRequestCount++
			}
		}
	}

	/**
	 * Lets the instance be passed wherever a (Boolean) -> Unit is expected.
	 */
	override fun invoke(allGranted: Boolean) {
		onResult(allGranted)
	}
}
