/*
 * Shows a door-opening QR code image fetched from a signed URL and, next to it, unlocks nearby
 * Bluetooth door controllers. After permissions are granted and the adapter is on, the activity
 * loads the user's door records from the server, scans for BLE devices, and keeps only devices
 * whose address equals the "mac" in a record's bluetooth attribute. Tapping the Bluetooth button
 * connects to the selected device. Incoming packets then drive a fixed reply exchange that ends in
 * an unlock frame and, on success, an uploaded event log. The fields openStatus, selectedDevice,
 * scanning and doorOpened carry this state between the scan listener, the GATT callbacks, the data
 * receiver and the click handlers.
 */
package com.valtatec.slive.wapp.ui

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.lxj.xpopup.XPopup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valtatec.mylibrary.ToastUtils2
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.network.NetworkCallback
import app.base.BaseActivity
import com.valtatec.mylibrary.utils.SignUtils
import com.valtatec.mylibrary.utils.StringUtils
import com.valtatec.mylibrary.utils.TimeUtils
import com.valtatec.mylibrary.utils.Tools
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.gyf.immersionbar.ImmersionBar
import ble.BleManager
import ble.callback.DataReceiver
import ble.callback.GattCallback
import ble.callback.ReadCallback
import ble.callback.ResultCallback
import ble.callback.ScanListener
import ble.device.DeviceInfo
import ble.error.BleException
import ble.task.BleChannel
import app.permission.PermissionCallback
import app.permission.PermissionRequester
import com.valtatec.mylibrary.weight.BlueToothView
import com.valtatec.mylibrary.weight.ImageViewerPopupView
import com.valtatec.mylibrary.weight.PopupImageLoader
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.binding.BaseQrCodeBinding
import com.valtatec.slive.wapp.weight.DevicePopupView
import com.valtatec.slive.wapp.weight.UnLockLoadingPopupView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.DataInputStream
import java.security.SecureRandom
import java.util.Locale

/**
 * Receives permission results as the PermissionCallback passed to PermissionRequester in
 * checkPermission, so onGranted, onDenied and onNeverAskAgain are driven by that request.
 */
class OpenDoorQrCodeActivity : BaseActivity(), PermissionCallback {
    private lateinit var binding: BaseQrCodeBinding

    /**
     * Guards startScan against overlapping scans. It is set when a scan starts and cleared only
     * when the scan reports its final device list.
     */
    var scanning = false
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Door records from listDevicesByToken that carry a JSON bluetooth attribute. Scan results are
     * matched against this list by MAC. It is only appended to, so each call to initBluetooth adds
     * that call's records again.
     */
    var doorDevices: MutableList<JsonObject> = mutableListOf()
    var rotateAnimator: ObjectAnimator? = null
    /**
     * Device the Bluetooth button connects to and whose label, category and model feed the unlock
     * frame and the event log. It is cleared at every scan start and set to the first match.
     */
    private var selectedDevice: DeviceInfo? = null
    /**
     * Button state: 0 Bluetooth off, 1 one matching door, 2 several matching doors, 3 scanning, 4
     * nothing found. Only 1 and 2 connect on tap, and only 4 rescans.
     */
    var openStatus: Int = 0
    var loadingPopup: UnLockLoadingPopupView? = null
    /**
     * Last QR bitmap kept for the full-screen viewer. It is null after a failed load.
     */
    var qrBitmap: Bitmap? = null
    /**
     * Reset by connectAndOpen and set when an open reply arrives. It stops the error and
     * disconnect callbacks from reporting a timeout after the door has already opened.
     */
    var doorOpened = false

    companion object {
        /**
         * Opens this screen with a plain intent and no extras, so all data comes from the
         * BaseActivity session fields such as token and projectCd.
         */
        fun start(context: Context) {
            val intent = Intent(context, OpenDoorQrCodeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Binding has to exist before initViews, which wires binding.imgBack and
        // binding.tvMessage.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_open_door_qr_code)
        ImmersionBar.with(this)
            .titleBar(binding.toolbar)
            .statusBarDarkFont(!isNightMode)
            .navigationBarColor(if (isNightMode) R.color.black else R.color.white)
            .init()

        // initViews can reach initBluetooth through checkPermission. That is safe before the
        // animator exists because startScan only runs later, from a main-thread network callback
        // or a click.
        initViews()
        // One turn per second, repeated without end, on the refresh icon. startScan starts it and
        // the final scan callback ends it.
        rotateAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.img_refresh), "rotation", 0f, 360f)
        rotateAnimator!!.duration = 1000
        rotateAnimator!!.repeatCount = ObjectAnimator.INFINITE
        rotateAnimator!!.interpolator = LinearInterpolator()


        findViewById<BlueToothView>(R.id.bluetoothView).setOnClickListener {
            // States 1 and 2 both come from onDeviceAdded, which also sets selectedDevice. The
            // null check covers a tap that lands between a scan start clearing selectedDevice and
            // the first match.
            if (openStatus == 1 || openStatus == 2) {
                if (selectedDevice != null) {
                    connectAndOpen(selectedDevice!!)
                    findViewById<BlueToothView>(R.id.bluetoothView).setText("开门中")
                }
            }
            // State 4 means the last scan found no door, so a tap starts a new scan instead of
            // connecting.
            if (openStatus == 4) {
                startScan()
            }
        }
        findViewById<ImageView>(R.id.img_qr_code).setOnClickListener {
            // Wraps qrBitmap in a BitmapDrawable for the zoom popup. If the last load failed,
            // qrBitmap is null and the popup gets an empty drawable.
            val popup = ImageViewerPopupView(this).setSrcView(
                findViewById<ImageView>(R.id.img_qr_code),
                BitmapDrawable(resources, qrBitmap)
            ).setImageLoader(PopupImageLoader()).setBgColor(R.color.white)
            XPopup.Builder(this).asCustom(popup).show()
        }
    }

    @SuppressLint("CheckResult")
    private fun initViews() {
        // Requests permissions first. Bluetooth setup then continues only from onGranted.
        checkPermission()
        loadingPopup = UnLockLoadingPopupView(this)

        binding.imgBack.setOnClickListener { finish() }


        // The QR code loads right away, independent of the permission result.
        loadQrCode()

        // LinkMovementMethod is required for ClickableSpan taps to reach onClick. Without it, the
        // "refresh" span set below would not respond.
        binding.tvMessage.movementMethod = LinkMovementMethod.getInstance()

        findViewById<TextView>(R.id.tv_message_01).movementMethod = LinkMovementMethod.getInstance()
        // The string has 15 characters. The span 13..15 covers its last two, the "refresh" word,
        // so only those react and are drawn in red.
        val span = SpannableString("二维码有效期2分钟，超时请刷新")
        span.setSpan(
            object : ClickableSpan() {
                // Tapping the span reloads the QR code with a new timestamp and random key.
                override fun onClick(widget: View) {
                    loadQrCode()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#B81C22")
                    ds.isUnderlineText = false
                }
            },
            13,
            15,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvMessage.text = span

    }


    override fun onGranted() {
        // A null adapter means the hardware has no Bluetooth. The method then stops, leaving
        // openStatus at 0 so the button does nothing.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            ToastUtils2.show(this, "设备不支持")
            return
        } else if (!bluetoothAdapter!!.isEnabled) {
            openStatus = 0
            // 提醒开启蓝牙
            val span = SpannableString("请开启蓝牙功能 去开启")
            span.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        // Request code 1 is the one onActivityResult checks before calling
                        // initBluetooth or repeating this prompt.
                        startActivityForResult(intent, 1)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#B81C22")
                        ds.isUnderlineText = false
                    }
                },
                7,
                11,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            findViewById<TextView>(R.id.tv_message_01).text = span
        } else {
            initBluetooth()
        }
    }

    @SuppressLint("CheckResult")
    fun initBluetooth() {
        // Clears any enable-Bluetooth prompt left from onGranted or onActivityResult.
        findViewById<TextView>(R.id.tv_message_01).setText("")
        findViewById<ImageView>(R.id.img_refresh).setOnClickListener {
            startScan()
        }

// 通过单例类获取 BleManager 实例
        val bleManager = BleManager.getInstance()
        bleManager.enable(this)
        // Hands the manager three fixed 128-bit UUID strings used for the BLE exchange.
        bleManager.configure("0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB") // 设置 config
        bleManager.setReceiver(object : DataReceiver {
            // Each branch compares the whole hex text of a packet with one fixed literal. A packet
            // triggers at most one branch, because the literals all differ.
            override fun receive(stream: DataInputStream, bytes: ByteArray) {
                var hex = Tools.toHex(bytes)

                // Replies to these two fixed packets with fixed frames, and to the next two with
                // sendUnlockCommand. This forms the exchange that leads to an open reply.
                if (hex == "FC CF ") {
                    sendCommand(Tools.hexStr2bytes("A902FCCF"))
                }
                if (hex == "ED DE ") {
                    sendCommand(Tools.hexStr2bytes("A902DEED"))
                }
                if (hex == "A9 0D " || hex == "AD DA ") {
                    sendUnlockCommand()
                }
                // Either literal counts as an open reply. It marks success so later disconnects
                // are not reported as timeouts.
                if (hex == "A7 0D " || hex == "AF DD ") {//开门
                    doorOpened = true
                    findViewById<BlueToothView>(R.id.bluetoothView).setText("开门")
                    runOnUiThread {
                        loadingPopup?.unLock()
                    }
                    // The model string is the door record JSON that onDeviceAdded stored on the
                    // device. deviceCode and deviceType are read from it for both the query and
                    // the body of the log upload.
                    val door = Gson().fromJson(selectedDevice!!.getModel(), JsonElement::class.java).asJsonObject
                    val eventInfo = JsonObject()
                    eventInfo.addProperty("openResult", "1")
                    eventInfo.addProperty("loginUserId", this@OpenDoorQrCodeActivity.userId)
                    eventInfo.addProperty("nick", this@OpenDoorQrCodeActivity.nickName)
                    eventInfo.addProperty("passResult", "true")
                    // The event body is serialized to JSON and sent as the last uploadEventLog
                    // argument. eventInfo becomes a nested object in it.
                    var map = mapOf<String, Any>(
                        "eventType" to "menjin-pass",
                        "busiCode" to door.get("deviceCode").asString,
                        "busiType" to door.get("deviceType").asString,
                        "eventName" to "",
                        "eventCode" to "bluetooth",
                        "eventDesc" to "蓝牙开门",
                        "resTime" to TimeUtils.now(),
                        "eventInfo" to eventInfo
                    )
                    NetworkApi.createService(ApiService::class.java, 0).uploadEventLog(
                        this@OpenDoorQrCodeActivity.token,
                        door.get("deviceCode").asString,
                        door.get("deviceType").asString,
                        this@OpenDoorQrCodeActivity.projectCd,
                        "event",
                        Gson().toJson(map)
                    ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(NetworkApi.wrap(object : NetworkCallback<JsonObject>() {
                        // Upload result is ignored either way, so a failed log never affects the
                        // unlocked state shown to the user.
                        override fun onSuccess(data: JsonObject?) {}
                        override fun onFailure(t: Throwable?) {}
                    }))
                }

                Log.e(className, "收到蓝牙设备返回数据->" + hex)
            }

        })

        NetworkApi.createService(ApiService::class.java, 0).listDevicesByToken(token, projectCd)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(NetworkApi.wrap(object : NetworkCallback<JsonObject>() {
                override fun onSuccess(data: JsonObject?) {
                    // Only code 200 is accepted. Any other code shows the server's msg text and no
                    // scan is started.
                    if (data!!.get("code").asInt == 200) {
                        // data is an object keyed by device. The keys themselves are not used,
                        // only each value's attributes.
                        val dataDevices = data.get("data").asJsonObject
                        for (deviceKey in dataDevices.keySet()) {
                            val device = dataDevices.get(deviceKey).asJsonObject
                            // A record is kept only if deviceAttribute is present and non-null and
                            // its bluetooth value is a non-empty string that isJson accepts. The
                            // scan callbacks repeat the same checks.
                            if (device.get("deviceAttribute")?.isJsonNull == false) {
                                val bluetoothDeviceStr =
                                    device.get("deviceAttribute").asJsonObject.get("bluetooth")
                                if (bluetoothDeviceStr?.isJsonNull == false) {
                                    if (!StringUtils.isEmpty(bluetoothDeviceStr.asString)) {
                                        if (isJson(bluetoothDeviceStr.asString)) {
                                            doorDevices.add(device)
                                        }
                                    }
                                }
                            }
                        }

                        // 开始搜索蓝牙门禁
                        startScan()
                    } else {
                        ToastUtils2.show(
                            this@OpenDoorQrCodeActivity,
                            data.get("msg").asString
                        )
                    }
                }

                override fun onFailure(t: Throwable?) {
                    ToastUtils2.show(this@OpenDoorQrCodeActivity, t!!.message.toString())
                }
            }))

    }

    /**
     * 开始扫描
     */
    fun startScan() {
        // A second tap or refresh during a scan is ignored until onDevicesFound clears the flag.
        if (scanning) return
        scanning = true;
        rotateAnimator!!.start()
        Log.d(className, "开始扫描")

        // Clearing selectedDevice and setting state 3 makes button taps do nothing until a match
        // or an empty result arrives.
        openStatus = 3
        selectedDevice = null
        findViewById<TextView>(R.id.tv_message_01).setText("正在搜索可通行门禁···")
        Log.i(className, "开始扫描")
        findViewById<BlueToothView>(R.id.bluetoothView).startPulse()
        // 3000 is passed to BleManager as the scan length. onDevicesFound below handles the end of
        // the scan, and onScanFinished does nothing.
        BleManager.getInstance().scan(3000, object : ScanListener {
            override fun onScanFinished() {}

            override fun onDevicesFound(
                deviceList: List<DeviceInfo>
            ) {
                Log.i(className, "扫描结束")
                // The final list arrives here, so the guard flag and spinner are reset before
                // matching.
                scanning = false;
                rotateAnimator!!.end()
                val canOpenDevices = ArrayList<DeviceInfo>()
                // Re-matches the full final list against every door record. Here only the name is
                // copied onto a matched device.
                for (sd in deviceList) {
                    var canOpen = false
                    for (dd in doorDevices) {
                        if (dd.get("deviceAttribute")?.isJsonNull == false) {
                            val bluetoothDeviceStr =
                                dd.get("deviceAttribute").asJsonObject.get("bluetooth")
                            if (bluetoothDeviceStr?.isJsonNull == false) {
                                if (!StringUtils.isEmpty(bluetoothDeviceStr.asString)) {
                                    if (isJson(bluetoothDeviceStr.asString)) {
                                        val bluetoothDevice =
                                            Gson().fromJson(
                                                bluetoothDeviceStr.asString,
                                                JsonElement::class.java
                                            ).asJsonObject
                                        if (bluetoothDevice.get("mac") != null) {
                                            if (bluetoothDevice.get("mac").asString == sd.getAddress()) {
                                                canOpen = true
                                                if (bluetoothDevice.get("name") != null) {
                                                    sd.setName(bluetoothDevice.get("name").asString)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (canOpen) {
                        canOpenDevices.add(sd)
                    }
                }
                // An empty match list sets state 4, so the next button tap rescans. Otherwise the
                // button is activated and state keeps whatever onDeviceAdded set.
                if (canOpenDevices.size == 0) {
                    findViewById<TextView>(R.id.tv_message_01).setText("未检索到可开门门禁")
                    openStatus = 4
                    findViewById<BlueToothView>(R.id.bluetoothView).deactivate()
                } else {
                    findViewById<BlueToothView>(R.id.bluetoothView).activate()
                }
            }

            override fun onDeviceAdded(
                deviceList: List<DeviceInfo>,
                addedDevice: DeviceInfo
            ) {
                Log.i(className, "扫描中")
                val canOpenDevices = ArrayList<DeviceInfo>()
                // Runs on each newly found device but rescans the whole current list. So
                // canOpenDevices always reflects every match so far, not just the added one.
                for (sd in deviceList) {
                    var canOpen = false
                    for (dd in doorDevices) {
                        if (dd.get("deviceAttribute")?.isJsonNull == false) {
                            val bluetoothDeviceStr =
                                dd.get("deviceAttribute").asJsonObject.get("bluetooth")
                            if (bluetoothDeviceStr?.isJsonNull == false) {
                                if (!StringUtils.isEmpty(bluetoothDeviceStr.asString)) {
                                    if (isJson(bluetoothDeviceStr.asString)) {
                                        val bluetoothDevice =
                                            Gson().fromJson(
                                                bluetoothDeviceStr.asString,
                                                JsonElement::class.java
                                            ).asJsonObject
                                        if (bluetoothDevice.get("mac") != null) {
                                            // The record's mac value is compared with sd.getAddress() as
                                            // plain case-sensitive string equality. Records whose
                                            // bluetooth attribute is missing, empty or not JSON
                                            // are skipped.
                                            if (bluetoothDevice.get("mac").asString == sd.getAddress()) {
                                                if (bluetoothDevice.get("name") != null) {
                                                    sd.setName(bluetoothDevice.get("name").asString)
                                                }
                                                // psd becomes the label and openTime the category.
                                                // sendUnlockCommand turns both into digits of the
                                                // unlock frame.
                                                if (bluetoothDevice.get("psd") != null) {
                                                    sd.setLabel(
                                                        bluetoothDevice.get("psd")
                                                            .asString
                                                    )
                                                }
                                                if (bluetoothDevice.get("openTime") != null) {
                                                    sd.setCategory(bluetoothDevice.get("openTime").asString)
                                                }
                                                // Stores the whole door record as JSON on the
                                                // device. The receiver parses it back for deviceCode
                                                // and deviceType when logging an open.
                                                sd.setModel(Gson().toJson(dd))
                                                canOpen = true
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (canOpen) {
                        canOpenDevices.add(sd)
                    }
                }
                if (canOpenDevices.size > 0) {
                    findViewById<BlueToothView>(R.id.bluetoothView).setText("开门")
                    // The first match is always preselected. With several matches, the popup below
                    // can replace it.
                    selectedDevice = canOpenDevices.get(0)

                    if (canOpenDevices.size == 1) {
                        // The red span covers only the device name, from 0 to name length. Its
                        // onClick is empty, so tapping the name does nothing and the button is the
                        // only way to open.
                        val span = SpannableString(canOpenDevices.get(0).getName() + " 点击按钮开门")
                        span.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {

                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.color = Color.parseColor("#B81C22")
                                    ds.isUnderlineText = false
                                }
                            },
                            0,
                            canOpenDevices.get(0).getName().length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        findViewById<TextView>(R.id.tv_message_01).text = span
                        openStatus = 1
                    } else {
                        val span =
                            SpannableString(canOpenDevices.get(0).getName() + "\n点击按钮开门 更多门禁")
                        span.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    XPopup.Builder(this@OpenDoorQrCodeActivity)
                                        .asCustom(
                                            DevicePopupView(
                                                this@OpenDoorQrCodeActivity,
                                                canOpenDevices, doorDevices as ArrayList<JsonObject>,
                                                object : DevicePopupView.OnOpenDoorListener {
                                                    // Choosing a door in the picker both selects it and
                                                    // connects at once, without another button tap.
                                                    override fun onOpen(device: DeviceInfo) {
                                                        selectedDevice = device
                                                        connectAndOpen(device)
                                                    }
                                                })
                                        )
                                        .show()
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.color = Color.parseColor("#B81C22")
                                    ds.isUnderlineText = false
                                }
                            },
                            0,
                            canOpenDevices.get(0).getName().length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        findViewById<TextView>(R.id.tv_message_01).text = span
                        openStatus = 2
                    }
                }
            }

            override fun onError(errorType: Int, errorMsg: String) {
                // Scan errors are only logged. scanning, the spinner and openStatus stay as they
                // were.
                Log.e(className, "errorType:$errorType" + "  errorMsg:$errorMsg")
            }
        })
    }

    /**
     * 连接门禁，完成开门
     */
    fun connectAndOpen(device: DeviceInfo) {
        // Reset before connecting, so an open reply from an earlier session cannot hide a failure
        // in this one.
        doorOpened = false
        // The popup cannot be closed with Back. It is closed only by the receiver's unLock, or by
        // the error and disconnect paths.
        XPopup.Builder(this).dismissOnBackPressed(false).asCustom(loadingPopup).show()
        loadingPopup!!.loading()
        BleManager.getInstance().connect(
            device,
            object : GattCallback {
                override fun onError(code: Int, description: String) {
                    // A failure is reported only if the door did not open and the popup is still
                    // showing. Then the popup closes and a new scan starts, which clears
                    // selectedDevice again.
                    if (!doorOpened) {
                        if (loadingPopup != null && !loadingPopup!!.isDismiss()) {
                            runOnUiThread {
                                ToastUtils2.show(this@OpenDoorQrCodeActivity, "开门超时，请重试！")
                                loadingPopup!!.dismiss()
                                startScan()
                            }
                        }
                    }
                    Log.i(className, "错误类型：" + code + " 错误原因：" + description)
                }

                override fun onSessionReady(sender: BleChannel) {
                    Log.i(
                        className,
                        "连接成功,isConnected:" + BleManager.getInstance().isConnected()
                    )
                }

                override fun onConnected() {
                    Log.i(className, "连接中...")
                }

                override fun onDiscoveryFinished() {
                    Log.i(className, "服务发现完成")
                }

                override fun onDisconnected() {
                    Log.i(
                        className,
                        "已断开连接,isConnected:" + BleManager.getInstance().isConnected()
                    )
                    // Uses the same rule as onError, so whichever of the two callbacks comes first
                    // shows the toast. The second finds the popup dismissed and stays silent.
                    if (!doorOpened) {
                        if (loadingPopup != null && !loadingPopup!!.isDismiss()) {
                            runOnUiThread {
                                ToastUtils2.show(this@OpenDoorQrCodeActivity, "开门超时，请重试！")
                                loadingPopup!!.dismiss()
                                startScan()
                            }
                        }
                    }
                }
            },
            object : ResultCallback {
                override fun onFailure(e: BleException) {
                    Log.i(className, "打开通知失败：" + e.message)
                }

                override fun onSuccess() {
                    Log.i(className, "打开通知成功")
                }

            }
        )
    }

    private fun checkPermission() {
        // From API 31 on, Bluetooth scanning and connecting need the separate BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT runtime permissions, so they are requested in addition to the older
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionRequester.from(this).withCallback(this).request(
                getString(R.string.check_permission),
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            PermissionRequester.from(this).withCallback(this).request(
                getString(R.string.check_permission),
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }

    /**
     * 向蓝牙设备发送信息
     * @param command ByteArray
     */
    fun sendCommand(command: ByteArray) {
        // Writes through the manager's current connection. Failures are only logged, so the
        // exchange simply stalls if a reply frame is not sent.
        BleManager.getInstance().write(
            command,
            object : ReadCallback {
                override fun onFailure(exception: BleException) {
                    Log.e("mylog", "发送命令失败->" + exception.message)
                }

                override fun onData(data: ByteArray) {
                    Log.i(className, "命令发送中...")
                }
            })
    }

    override fun onDenied(deniedPermissions: Array<out String>) {
        // Denial only shows a toast. onGranted is never reached, so Bluetooth setup and scanning
        // do not start.
        Toast.makeText(this, R.string.check_permission, Toast.LENGTH_LONG).show()
    }

    override fun onDeniedAfterSettings(deniedPermissions: Array<out String>) {
        Toast.makeText(this, R.string.check_permission, Toast.LENGTH_LONG).show()

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Stops the scan and pulse when leaving the screen. scanning is cleared only by
        // onDevicesFound.
        BleManager.getInstance().stopScan();
        findViewById<BlueToothView>(R.id.bluetoothView).stopPulse()
    }

    /**
     * 加载二维码
     */
    fun loadQrCode() {
        showLoading()
        // The timestamp is used in the signature input and sent as AUTH-TIMESTAMP, so both refer
        // to the same moment.
        val ts = System.currentTimeMillis()
        val randomKey = randomKey()
        // The signature covers timestamp, a constant and the random key. The key is appended right
        // after the signature in AUTH-SIGN, so one parameter carries both.
        val qrCodeUrl =
            "https://portal.example/door/door/user/erCodeForSlive" + "?token=" + this.token + "&primaryKey=" + this.houseOwnerId + "&type=10" + "&AUTH-SIGN=" + SignUtils.sign(
                ts.toString() + "#YOUR_SIGN_SECRET#" + randomKey
            ) + randomKey + "&AUTH-TIMESTAMP=" + ts.toString()
        // Both memory and disk caching are off, so every refresh requests a new image instead of
        // reusing an expired code.
        Glide.with(this)
            .asBitmap()
            .load(NetworkApi.redirect(qrCodeUrl))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    // The bitmap is shown in the view and also kept for the full-screen viewer
                    // opened from the image click.
                    Glide.with(this@OpenDoorQrCodeActivity).load(resource)
                        .into(findViewById<ImageView>(R.id.img_qr_code))
                    qrBitmap = resource
                    dismissLoading()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // Clearing the old bitmap means the viewer never shows a code that failed to
                    // refresh.
                    qrBitmap = null
                    dismissLoading()
                }
            })
    }

    private fun randomKey(): String {
        // 34 distinct characters (digits 2 to 9 and A to Z) are shuffled with SecureRandom.
        val chars: MutableList<Char> =
            listOf(
                '2',
                '3',
                '4',
                '5',
                '6',
                '7',
                '8',
                '9',
                'A',
                'B',
                'C',
                'D',
                'E',
                'F',
                'G',
                'H',
                'I',
                'J',
                'K',
                'L',
                'M',
                'N',
                'O',
                'P',
                'Q',
                'R',
                'S',
                'T',
                'U',
                'V',
                'W',
                'X',
                'Y',
                'Z'
            ).shuffled(SecureRandom()).toMutableList()
        // Takes positions 5 to 8 of the shuffled string, giving 4 characters with no repeats. For
        // example, from "K7Q2MX9..." it returns "X9" plus the next two characters.
        return chars.joinToString("").substring(5, 9)
    }

    override fun onNeverAskAgain(deniedPermissions: Array<out String>) {
        // Shown when the permission request reports that the user chose not to be asked again. It
        // cannot be cancelled, so the user must pick settings or cancel.
        AlertDialog.Builder(this)
            .setTitle(R.string.somePermissionsPromptAgain)
            .setMessage(
                String.format(
                    Locale.CHINA,
                    getString(R.string.deniedPermissions),
                    deniedPermissions.contentToString()
                )
            )
            .setPositiveButton(R.string.to_open) { dialogInterface, i ->
                run {
                    PermissionRequester.openAppSettings(this)
                }
            }
            .setNegativeButton(R.string.cancel) { dialogInterface, i ->
                run {
                    // Cancel falls back to the same toast as a plain denial.
                    onDeniedAfterSettings(deniedPermissions)
                }
            }
            .setCancelable(false)
            .show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1, the enable-Bluetooth intent, is handled here.
        if (requestCode == 1) {
            // On success, setup continues just as if Bluetooth had been on in onGranted. Otherwise
            // the same "go enable" prompt is shown again.
            if (resultCode == RESULT_OK) {
                initBluetooth()
            } else {
                val span = SpannableString("请开启蓝牙功能 去开启")
                span.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                            startActivityForResult(intent, 1)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = Color.parseColor("#B81C22")
                            ds.isUnderlineText = false
                        }
                    },
                    7,
                    11,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                findViewById<TextView>(R.id.tv_message_01).text = span
            }
        }
    }

    /**
     * 开门指令
     */
    fun sendUnlockCommand() {
        // Prefix of every unlock frame. Without a label and category on selectedDevice, this
        // prefix alone is sent.
        var frame = "A707"
        if (selectedDevice != null && !StringUtils.isEmpty(selectedDevice!!.label) && !StringUtils.isEmpty(
                selectedDevice!!.category
            )
        ) {
            // Each label character must be a digit and becomes a two-digit decimal pair. For
            // example, label "1234" with category "5" gives "A70701020304" followed by "05". A
            // non-digit character makes toInt throw.
            for (s in selectedDevice!!.label) {
                frame += String.format("%02d", s.toString().toInt())
            }

            // %02d only pads. A category of 3 or more digits, such as "123", adds all three digits
            // as they are.
            frame += String.format("%02d", selectedDevice!!.category.toInt())
        }
        // The hex text is converted with Tools.hexStr2bytes and sent through sendCommand, so
        // failures are only logged.
        sendCommand(Tools.hexStr2bytes(frame))
    }
}
