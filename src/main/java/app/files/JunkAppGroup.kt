/*
 * Collects per-app junk entries in apps and can total them together with any entries in files.
 * addAppFiles and addApp append entries, sumSize adds every size, and removeByNames takes matching
 * paths out of each app and lowers its size.
 */
package app.files

import android.text.TextUtils

import com.x.secret.browser.ui.garbage.bean.AppInfo

class JunkAppGroup : ItemStore() {

	var totalSize: Long = 0


	val apps: ArrayList<AppCacheEntry> = ArrayList()


	val files: ArrayList<JunkFile> = ArrayList()


	/**
	 * Adds one entry whose size is the sum of the items; sizes 100 and 250 give 350. A null or
	 * empty list adds nothing.
	 */
	fun addAppFiles(app: AppInfo?, fileInfos: MutableList<TrashItem>?) {

		if (fileInfos != null) {

			if (fileInfos.isNotEmpty()) {

				var sum: Long = 0
				for (fileInfo in fileInfos) {

					sum = sum + fileInfo.size
				}

				val file = AppCacheEntry()

				file.appInfo = app
				file.size = sum
				file.files = fileInfos

				apps.add(file)
			}
		}
	}




	/**
	 * The size is taken straight from appInfo, with no file list attached.
	 */
	fun addApp(appInfo: AppInfo) {
		val fileInfo = AppCacheEntry()
		fileInfo.appInfo = appInfo
		fileInfo.size = appInfo.size
		this.apps.add(fileInfo)
	}



	fun sumSize(): Long {
		var sum: Long = 0
		for (fileInfo in this.apps) {
			sum = sum + fileInfo.size
		}
		for (file in this.files) {
			sum = sum + file.size
		}
		return sum
	}



	fun removeByNames(names: ArrayList<String>) {

		if (apps.isNotEmpty() && names.isNotEmpty()) {

			for (s in names) {

				run loop@{
					apps.forEach { e ->

						val data = e.appInfo
						val something = data?.paths

						if (something != null) {

							run here@{
								if(something.isNotEmpty()) {
									try {
										val iterator = something.iterator()
										while(iterator.hasNext()) {
											val c = iterator.next()
											if(TextUtils.equals(s, c)) {
												iterator.remove()
												// Only the run block is left, so the same app's
												// files are still checked.
												return@here
											}
										}
									} catch(e: Exception) {
										e.printStackTrace()
									}
								}
							}
						}


						val list = e.files

						if (list == null) {
							return@forEach
						}

						run inside@{
							list.forEach {

								if (TextUtils.equals(s, it.path)) {
									val value = it.size
									// Subtracts the matched file's size, so 500 minus 120 leaves
									// 380, and copies that into appInfo too. The return below
									// leaves removeByNames itself, so no later app or name is
									// checked.
									val sum = e.size - value

									e.size = sum
									val info = e.appInfo

									if (info != null) {
										info.size = sum
									}
									list.remove(it)
									// Only the first matching file is removed
									return
								}
							}
						}
					}
				}
			}
		}
	}
}
