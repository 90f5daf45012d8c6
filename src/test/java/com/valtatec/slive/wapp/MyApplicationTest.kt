/*
 * Checks under Robolectric that the application class the manifest names sets up its libraries.
 * Its static instance is the running application, SpUtils writes into the "wapp_info" preferences
 * file, and NetworkApi reports version code "14" and name "1.0.13".
 */
package com.valtatec.slive.wapp

import android.content.Context
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.slive.wapp.application.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {

    @Test
    fun applicationFromManifestInitialisesItsLibraries() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, MyApplication.instance)
        SpUtils.put("probe", "value")
        assertEquals("value", app.getSharedPreferences("wapp_info", Context.MODE_PRIVATE).getString("probe", null))
        assertEquals("14", NetworkApi.getInfo().appVersionCode)
        assertEquals("1.0.13", NetworkApi.getInfo().appVersionName)
    }
}
