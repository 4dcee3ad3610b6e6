package com.x.secret.browser.ui.file

import android.os.Bundle
import androidx.activity.ComponentActivity
import app.bridge.ViewExtensions
import app.player.PermissionMaskClickListener
import com.x.secret.browser.R

/**
 * The see-through hint shown over the system's all-files-access screen while the storage
 * permission is asked for: it tells where to turn access on, and a tap anywhere closes it.
 */
class PermissionMaskActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_mask)
        ViewExtensions.setOnClick(findViewById(R.id.mask_root), PermissionMaskClickListener(this, 0))
        ViewExtensions.setOnClick(findViewById(R.id.mask_ok), PermissionMaskClickListener(this, 1))
    }
}
