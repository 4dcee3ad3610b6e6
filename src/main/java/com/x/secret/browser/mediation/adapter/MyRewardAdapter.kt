/*
 * Subclasses RewardAdapter unchanged; @Keep stops code shrinking from removing or renaming it.
 */
package com.x.secret.browser.mediation.adapter

import androidx.annotation.Keep
import com.mitavio.sdk.api.toponCustom.RewardAdapter

@Keep
class MyRewardAdapter : RewardAdapter() {
}
