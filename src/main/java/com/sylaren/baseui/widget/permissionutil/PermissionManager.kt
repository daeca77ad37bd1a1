/*
 * Checks and requests Android runtime permissions for an activity. permission() runs every
 * argument through expand(), drops duplicates and permissions already granted, and calls onGranted
 * at once when none are missing. Otherwise it attaches a headless PermissionFragment synchronously
 * and asks the system for the missing ones. The fragment's result handler then calls onGranted or
 * onDenied and removes the fragment.
 */
package com.sylaren.baseui.widget.permissionutil

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 运行时权限：参数可以是权限组（"…permission-group.CAMERA/STORAGE/LOCATION"）或单个权限。
 * 全部已授予直接 onGranted；否则申请缺的，全部同意 onGranted，否则 onDenied。
 */
object PermissionManager {
    private const val TAG = "PermissionManager"
    /**
     * Marks this manager's request, so the fragment ignores results that carry any other code.
     */
    private const val REQUEST_CODE = 0x5A1

    interface OnPermissionGrantCallback {
        fun onGranted()

        fun onDenied()
    }

    @JvmStatic
    fun permission(activity: Activity?, callback: OnPermissionGrantCallback, vararg permissions: String) {
        // 结果由挂在页面上的无界面 Fragment 收
        val host = activity as? FragmentActivity ?: return
        // Example: ["…permission-group.LOCATION", ACCESS_FINE_LOCATION] expands to fine, coarse,
        // fine. distinct leaves fine and coarse, and only the ungranted ones are kept.
        val missing = permissions.flatMap { expand(it) }.distinct().filter {
            ContextCompat.checkSelfPermission(host, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback.onGranted()
            return
        }
        val fragment = PermissionFragment()
        fragment.callback = callback
        // commitNow attaches the fragment before the next line runs. Fragment.requestPermissions
        // throws when the fragment is not attached to a host.
        host.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
        fragment.requestPermissions(missing.toTypedArray(), REQUEST_CODE)
    }

    /** 权限组展开成组里的运行时权限 */
    private fun expand(permission: String): List<String> {
        // A plain permission passes through unchanged. An unknown group name such as
        // "…permission-group.X" also comes back as given.
        if (!permission.contains("permission-group.")) return listOf(permission)
        return when (permission.substringAfter("permission-group.")) {
            "CAMERA" -> listOf(Manifest.permission.CAMERA)
            "LOCATION" -> listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            "STORAGE" -> if (Build.VERSION.SDK_INT >= 33) {
                // Android 13 起读图片用 READ_MEDIA_IMAGES，旧的存储权限不再授予
                listOf(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            else -> listOf(permission)
        }
    }

    class PermissionFragment : Fragment() {
        var callback: OnPermissionGrantCallback? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // The fragment removes itself before calling back. The state-loss commit lets the
            // removal go through even after the host has saved its state.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            // An empty result array, as when the request is interrupted, counts as denied.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            if (granted) callback?.onGranted() else callback?.onDenied()
        }
    }
}
