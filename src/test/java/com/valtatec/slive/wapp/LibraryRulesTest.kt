/*
 * Checks, under Robolectric, the shared utility classes the screens call: typed preference
 * storage, null-tolerant string checks, device identity by address, hex conversion, MD5 signing,
 * and how the network layer routes requests to the local test server in TestApp. Each test stands
 * alone and asserts on return values only.
 */
package com.valtatec.slive.wapp

import ble.device.DeviceInfo
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.SignUtils
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.mylibrary.utils.StringUtils
import com.valtatec.mylibrary.utils.Tools
import com.valtatec.slive.wapp.e.ApiService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigInteger
import java.security.MessageDigest

/** Rules of the internal library that the screens rest on. */
@RunWith(RobolectricTestRunner::class)
class LibraryRulesTest {

    @Test
    fun spUtilsReadsWithTheDefaultsTypeAndGivesTheDefaultWhenMissing() {
        val values = listOf<Any>(true, 5, 7L, 1.5f, "text")
        // Keys k0 to k4 pair each stored value with the default at the same index, so the loop
        // below reads k1 with default 0 and expects the Int 5 back.
        values.forEachIndexed { i, v -> SpUtils.put("k$i", v) }
        val defaults = listOf<Any>(false, 0, 0L, 0f, "")
        defaults.forEachIndexed { i, d ->
            val read = SpUtils.get("k$i", d)
            // The returned class must match the default's class, so an Int default yields an
            // Integer and never a Long or a String.
            assertEquals(d.javaClass, read.javaClass)
            assertEquals(values[i], read)
            assertEquals(d, SpUtils.get("missing$i", d))
        }
    }

    @Test
    fun stringUtilsHandlesNulls() {
        assertTrue(StringUtils.isEmpty(null))
        assertTrue(StringUtils.isEmpty(""))
        // A single space counts as not empty, so isEmpty does no trimming.
        assertFalse(StringUtils.isEmpty(" "))
        assertTrue(StringUtils.isEqual(null, null))
        assertFalse(StringUtils.isEqual(null, "9000"))
        assertFalse(StringUtils.isEqual("9000", null))
        assertTrue(StringUtils.isEqual("9000", "9000"))
    }

    @Test
    fun devicesOfOneAddressAreOneKey() {
        fun device(rssi: Int) = DeviceInfo().apply { setAddress("AA:BB:CC:DD:EE:01"); setRssi(rssi) }
        // The two devices differ only in RSSI yet fill one set slot, so equality and hashing go by
        // address alone.
        assertEquals(1, hashSetOf(device(-60), device(-70)).size)
    }

    @Test
    fun toolsHexConvertsBothWays() {
        val bytes = byteArrayOf(0xA9.toByte(), 0x02, 0xFC.toByte(), 0xCF.toByte())
        // Each byte becomes two upper-case digits plus a space, the last one included, so spaces
        // must be stripped before hexStr2bytes can read the text back.
        assertEquals("A9 02 FC CF ", Tools.toHex(bytes))
        assertArrayEquals(bytes, Tools.hexStr2bytes("A902FCCF"))
        assertArrayEquals(bytes, Tools.hexStr2bytes(Tools.toHex(bytes).replace(" ", "")))
    }

    @Test
    fun signUtilsSignsTheDoorQrInputAsLowerCaseMd5() {
        // As OpenDoorQrCodeActivity builds it: timestamp + "#YOUR_SIGN_SECRET#" + random key
        val input = "1700000000123" + "#YOUR_SIGN_SECRET#" + "aZ3q"
        val md5 = MessageDigest.getInstance("MD5").digest(input.toByteArray(Charsets.UTF_8))
        // %032x pads the unsigned digest to 32 lower-case hex digits, so a digest with a leading
        // zero byte still compares equal.
        assertEquals(String.format("%032x", BigInteger(1, md5)), SignUtils.sign(input))
    }

    @Test
    fun networkApiSendsRelativeAndAbsoluteRequestsToTheStandIn() {
        val base = "http://127.0.0.1:${TestApp.server.port()}"
        val api = NetworkApi.createService(ApiService::class.java, 0)
        assertEquals(200, api.getToken().blockingFirst()["code"].asInt)
        // An absolute URL passed to fetchByUrl still reaches the local server, which answers this
        // path with versionCode 15.
        val deploy = api.fetchByUrl("https://app-host.example/static/apps/wapp/deploy.json").blockingFirst()
        assertEquals(15, deploy["versionCode"].asInt)
        // redirect keeps the path and query of an absolute URL but replaces its scheme and host
        // with the local server's base.
        assertEquals("$base/a/b.html?x=1&y=2", NetworkApi.redirect("https://other.example/a/b.html?x=1&y=2"))
    }
}
