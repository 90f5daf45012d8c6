/*
 * Presents Bluetooth devices in a centered popup. When a device is tapped, settings from the
 * matching door record are copied onto that DeviceInfo, and it is then passed to the
 * OnOpenDoorListener. A door's deviceAttribute.bluetooth field holds a JSON string, which is
 * parsed only when it is present, non-empty and passes the activity's isJson check. The close
 * button only dismisses; tapping a device does not.
 */
package com.valtatec.slive.wapp.weight

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.valtatec.mylibrary.utils.StringUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import ble.device.DeviceInfo
import com.lxj.xpopup.core.CenterPopupView
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.adapter.DeviceAdapter

/**
 * 选择设备
 */
class DevicePopupView(
    context: Context, deviceList: ArrayList<DeviceInfo>, doorDeviceList: ArrayList<JsonObject>,
    onOpenDoorListener: OnOpenDoorListener
) :
    CenterPopupView(context) {
    var onOpenDoorListener: OnOpenDoorListener? = null;
    var doorDeviceList: ArrayList<JsonObject>? = null;
    var deviceAdapter: DeviceAdapter? = null;
    var deviceList: ArrayList<DeviceInfo>? = deviceList;

    init {
        this.doorDeviceList = doorDeviceList;
        this.onOpenDoorListener = onOpenDoorListener;
    }

    override fun onCreate() {
        super.onCreate()

        deviceAdapter = DeviceAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.rv_device)

        recyclerView.adapter = deviceAdapter

        deviceAdapter!!.setList(deviceList)

        deviceAdapter!!.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as DeviceInfo
            // Without a listener the tap does nothing and the door list is not scanned.
            if (onOpenDoorListener != null) {
                // Every door is checked on each tap, and doorDeviceList must be non-null here.
                for (door in doorDeviceList!!) {
                    // Each nested check guards the next: deviceAttribute must exist and not be
                    // JSON null, then bluetooth likewise, then its string must be non-empty. For
                    // example, {"deviceAttribute":{"bluetooth":""}} stops at the emptiness check.
                    if (door.get("deviceAttribute")?.isJsonNull == false) {
                        if (door.get("deviceAttribute").asJsonObject.get("bluetooth")?.isJsonNull == false) {
                            if (!StringUtils.isEmpty(door.get("deviceAttribute").asJsonObject.get("bluetooth").asString)) {
                                // Requires the popup's context to be a BaseActivity; the cast
                                // throws otherwise.
                                var baseActivity = context as BaseActivity

                                if (baseActivity.isJson(door.get("deviceAttribute").asJsonObject.get("bluetooth").asString)
                                ) {
                                    // The bluetooth value is a string holding JSON, so it is
                                    // parsed again to reach its mac, name, psd and openTime keys.
                                    var gson = Gson()
                                    val bleObj = gson.fromJson(
                                        door.get("deviceAttribute").asJsonObject.get("bluetooth").asString,
                                        JsonElement::class.java
                                    ).asJsonObject

                                    // Only a door whose mac equals the device's address is
                                    // applied. If several doors match, the later ones overwrite
                                    // what earlier ones set. Each of name, psd and openTime is set
                                    // only when its key is present.
                                    if(bleObj.get("mac") != null) {
                                        if (bleObj.get("mac").asString == data.getAddress()) {
                                            if(bleObj.get("name") != null) {
                                                data.setName(bleObj.get("name").asString)
                                            }



                                            if(bleObj.get("psd") != null) {
                                                data.setLabel(bleObj.get("psd").asString)
                                            }

                                            if(bleObj.get("openTime") != null) {
                                                data.setCategory(bleObj.get("openTime").asString)
                                            }

                                            // The whole door object is serialized into the model
                                            // field, so the listener also receives the door
                                            // record.
                                            data.setModel(Gson().toJson(door))
                                        }
                                    }
                                }

                            }
                        }
                    }

                }

                // Called even when no door matched; data then keeps whatever values it already
                // had.
                onOpenDoorListener!!.onOpen(data)
            }
        }

        findViewById<TextView>(R.id.tv_close).setOnClickListener {
            dismiss()
        };
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_device
    }


    /**
     * Receives the tapped device after any matching door settings have been copied onto it.
     */
    interface OnOpenDoorListener {
        fun onOpen(data: DeviceInfo)
    }

}
