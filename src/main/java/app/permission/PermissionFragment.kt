/*
 * Runs runtime permission requests for its host activity and passes each outcome to one
 * PermissionCallback. request keeps only the permissions the app's manifest declares, stores them
 * as pending and asks the system. onRequestPermissionsResult then splits the answer into granted,
 * denied or never-ask-again. When the settings screen started with
 * APPLICATION_DETAILS_SETTINGS_REQUEST_CODE returns, onActivityResult re-checks the pending
 * permissions. setCallback must be called before request, or every outcome is dropped.
 */
package app.permission

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class PermissionFragment : Fragment() {

    /**
     * Set by setCallback; while it is null, results are silently ignored.
     */
    private var callback: PermissionCallback? = null
    /**
     * Set by request and re-checked when the settings screen returns; while null, onActivityResult
     * does nothing.
     */
    private var pendingPermissions: Array<String>? = null

    private fun isGranted(permission: String): Boolean {
        // Without an attached activity, a permission counts as not granted.
        val activity = activity ?: return false
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }

    private fun filterNotGranted(permissions: Array<String>): Array<String> {
        return permissions.filter { !isGranted(it) }.toTypedArray()
    }

    /**
     * Keeps the caller's order and drops names the manifest does not list, so an undeclared
     * permission is never requested.
     */
    private fun filterDeclared(permissions: Array<out String>): Array<String> {
        val declared = getDeclaredPermissions()
        return permissions.filter { it in declared }.toTypedArray()
    }

    private fun getDeclaredPermissions(): Array<String> {
        val activity = activity ?: return emptyArray()
        // Any failure to read the package info yields no declared permissions, which makes request
        // report granted without asking.
        return try {
            val info = activity.packageManager?.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS)
            info?.requestedPermissions ?: emptyArray()
        } catch (e: Exception) {
            emptyArray()
        }
    }

    private fun noneShouldShowRationale(permissions: Array<String>): Boolean {
        // With no activity this returns false, so the caller reports onDenied rather than
        // onNeverAskAgain.
        val activity = activity ?: return false
        // No denied permission wanting a rationale is read as the user having chosen never ask
        // again.
        return permissions.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    }

    fun request(vararg permissions: String) {
        val requestPermissions = filterDeclared(permissions)
        // Nothing declared, including an empty argument list, reports granted without showing any
        // dialog.
        if (requestPermissions.isEmpty()) {
            callback?.onGranted()
            return
        }

        // A separate copy, so the settings round trip re-checks exactly what was asked.
        pendingPermissions = arrayOf(*requestPermissions)
        requestPermissions(requestPermissions, PERMISSIONS_REQUEST_CODE)
    }

    fun setCallback(callback: PermissionCallback) {
        this.callback = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            APPLICATION_DETAILS_SETTINGS_REQUEST_CODE -> {
                pendingPermissions?.let { permissions ->
                    val deniedPermissions = filterNotGranted(permissions)
                    if (deniedPermissions.isEmpty()) {
                        callback?.onGranted()
                    } else {
                        callback?.onDeniedAfterSettings(deniedPermissions)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //activity 旋转后 fragment 防止重新创建
        retainInstance = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSIONS_REQUEST_CODE -> {
                // An empty grantResults, as when the request is cancelled, counts as denied.
                if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    callback?.onGranted()
                } else {
                    // Uses the names the system returned, so only those still not granted reach
                    // the callback.
                    val deniedPermissions = filterNotGranted(permissions)
                    if (noneShouldShowRationale(deniedPermissions)) {
                        callback?.onNeverAskAgain(deniedPermissions)
                    } else {
                        callback?.onDenied(deniedPermissions)
                    }
                }
            }
        }
    }

    companion object {
        private const val PERMISSIONS_REQUEST_CODE = 10109
        /**
         * The request code that openAppSettings passes.
         */
        internal const val APPLICATION_DETAILS_SETTINGS_REQUEST_CODE = 10107
    }
}
