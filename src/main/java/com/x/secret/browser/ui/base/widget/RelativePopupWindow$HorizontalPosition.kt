/*
 * Source-only annotation: the compiler discards it, so it never appears at runtime.
 */
package com.x.secret.browser.ui.base.widget

@Retention(AnnotationRetention.SOURCE)
annotation class `RelativePopupWindow$HorizontalPosition`
