/*
 * Gives an activity a chained entry point for permission requests. from wraps the activity, and
 * withCallback and request both go to one headless PermissionFragment, found or added under a
 * fixed tag. Because that fragment is shared per activity, the last callback set wins.
 * openAppSettings opens the app's system settings page through the same fragment, so the result
 * returns to it.
 */
package app.permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference

/**
 * 选择权限
 */
class PermissionRequester private constructor(activity: FragmentActivity) {

    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    /**
     * Lazy, so the fragment is looked up or added only on first use.
     */
    private val fragment: Lazy<PermissionFragment> = lazy { getOrCreateFragment(activity.supportFragmentManager) }

    fun request(vararg permissions: String) {
        getFragment().request(*permissions)
    }

    /**
     * Returns this so a call to request can be chained after it.
     */
    fun withCallback(callback: PermissionCallback): PermissionRequester {
        getFragment().apply {
            setCallback(callback)
        }
        return this
    }

    private fun findFragment(manager: FragmentManager): PermissionFragment? {
        return manager.findFragmentByTag("XmPermissions") as PermissionFragment?
    }

    private fun getOrCreateFragment(manager: FragmentManager): PermissionFragment {
        var fragment = findFragment(manager)
        if (fragment == null) {
            fragment = PermissionFragment()
            // commitNow adds the fragment at once, so a request made right after finds it
            // attached.
            manager.beginTransaction()
                .add(fragment, "XmPermissions")
                .commitNow()
        }
        return fragment
    }

    private fun getFragment(): PermissionFragment {
        return fragment.value
    }

    companion object {
        fun from(activity: FragmentActivity): PermissionRequester {
            return PermissionRequester(activity)
        }

        /**
         * Started from the fragment with the request code PermissionFragment checks to re-test
         * pending permissions.
         */
        fun openAppSettings(activity: FragmentActivity) {
            // A new requester finds the existing fragment by tag, so its pending permissions and
            // callback get the settings result.
            from(activity).getFragment().startActivityForResult(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                    Uri.fromParts("package", activity.packageName, null)
                ), PermissionFragment.APPLICATION_DETAILS_SETTINGS_REQUEST_CODE
            )
        }
    }
}
