package com.anythink.expressad.advanced.c

import actions.TestButtonAction
import android.widget.Button
import app.bridge.ViewExtensions
import com.x.secret.browser.ui.about.TestActivity

/**
 * App part of LoadInsertType.kt (the merged e_2), which stays out as a library merge (README): wires a debug-screen
 * button (TestActivity) to its TestButtonAction.
 */
object TestButtonBinder {
    /** Only target gets the listener; button and label name the view for the caller. */
    @JvmStatic
    fun bind(button: Button, label: String, activity: TestActivity, index: Int, target: Button) {
        ViewExtensions.setClickListener(target, TestButtonAction(activity, index))
    }
}
