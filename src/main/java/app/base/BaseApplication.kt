/*
 * Stores the application context in onCreate and gives activities the ActivityManager from
 * getInstance.
 */
package app.base

import android.content.Context
import com.baidu.idl.face.example.ExampleApplication
import com.valtatec.mylibrary.manager.ActivityManager

abstract class BaseApplication : ExampleApplication() {

    override fun onCreate() {
        super.onCreate()

        appContext = applicationContext
    }

    companion object {

        /**
         * Assigned only in onCreate, so reading it earlier throws.
         */
        private lateinit var appContext: Context

        fun getActivityManager(): ActivityManager {

            return ActivityManager.getInstance()
        }
    }
}
