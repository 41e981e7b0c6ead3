/*
 * Opens the system screen whose action arrives in the "permission_name" extra, then finishes as
 * soon as that screen returns or the launch throws.
 */
package com.caldazo.walkr.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

class PermissionActivity : FragmentActivity() {

    private var permissionName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            permissionName = intent.getStringExtra("permission_name")
            // Only the usage-access settings action is started without data; every other action
            // gets this app's package: URI.
            val intent = if (permissionName == "android.settings.USAGE_ACCESS_SETTINGS") {
                Intent(permissionName)
            } else {
                Intent(permissionName, Uri.parse("package:${packageName}"))
            }
            startActivityForResult(intent, 1024)
        } catch (e: Exception) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Finishes whatever the request code or result is.
        finish()
    }
}
