/*
 * Reports the outcome of a permission request: granted, denied, permanently denied, or still
 * denied after settings.
 */
package app.permission

interface PermissionCallback {
    /** 授予权限 */
    fun onGranted()
    /** 拒绝权限 */
    fun onDenied(permissions: Array<out String>)
    /** 永久拒绝权限 */
    fun onNeverAskAgain(permissions: Array<out String>)
    /** 从系统设置返回后仍未授予的权限 */
    fun onDeniedAfterSettings(permissions: Array<out String>)
}
