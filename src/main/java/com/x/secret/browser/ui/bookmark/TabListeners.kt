package com.x.secret.browser.ui.bookmark

import com.google.android.material.tabs.TabLayout

/** The TabLayout's list of tab selection listeners (its private selectedListeners field). */
@Suppress("UNCHECKED_CAST")
internal val TabLayout.d0: ArrayList<TabLayout.BaseOnTabSelectedListener<*>>
    get() {
        val field = TabLayout::class.java.getDeclaredField("selectedListeners")
        field.isAccessible = true
        return field.get(this) as ArrayList<TabLayout.BaseOnTabSelectedListener<*>>
    }
