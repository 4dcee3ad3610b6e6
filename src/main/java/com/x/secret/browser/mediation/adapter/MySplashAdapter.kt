/*
 * Subclasses SplashAdapter unchanged; @Keep stops code shrinking from removing or renaming it.
 */
package com.x.secret.browser.mediation.adapter

import androidx.annotation.Keep
import com.mitavio.sdk.api.toponCustom.SplashAdapter

@Keep
class MySplashAdapter : SplashAdapter() {
}
