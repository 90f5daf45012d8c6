/*
 * Lists scanned Bluetooth devices and matches each one by MAC address against the devices JSON
 * entries, each of which carries a bluetooth JSON string inside deviceAttribute. Binding and
 * clicking use the same lookup. convert shows the matched name. The click handler copies the
 * match's name, openTime and psd, and the entry itself, onto the DeviceInfo before passing the
 * click on. selectedPosition and devices are the state that both read.
 */
package com.valtatec.slive.wapp.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import ble.device.DeviceInfo
import com.valtatec.mylibrary.utils.StringUtils
import com.valtatec.slive.wapp.R

class DeviceAdapter: BaseQuickAdapter<DeviceInfo, BaseViewHolder>(R.layout.item_device) {

    /**
     * -1 means no selection, and convert writes the bind-state views only when the value differs
     * from -1.
     */
    private var selectedPosition=-1
    /**
     * Each entry must hold deviceAttribute.bluetooth as a string, or both loops fail on that
     * entry's accessors.
     */
    private var devices:ArrayList<JsonObject> = arrayListOf()

    override fun setOnItemClick(v: View, position: Int) {
        // This changes the DeviceInfo held in data itself, so the copied values stay on it after
        // the click.
        val device=data[position]
        // label, category, model and status are reset to defaults first. A device with no matching entry keeps these
        // values.
        device.setLabel("123456")
        device.setCategory("3")
        device.setModel("")
        device.setStatus("")
        //处理绑定逻辑
        for (deviceJson in devices) {
            // The bluetooth value is itself JSON text, and an entry whose text does not parse to
            // an object or array is skipped.
            val bluetoothJsonStr=deviceJson.get("deviceAttribute").asJsonObject.get("bluetooth").asString
            if(isValidJson(bluetoothJsonStr)){
                val bluetoothJson=Gson().fromJson(deviceJson.get("deviceAttribute").asJsonObject.get("bluetooth").asString, JsonElement::class.java).asJsonObject
                if(bluetoothJson.get("mac")!=null&&!StringUtils.isEmpty(bluetoothJson.get("mac").asString)){
                    val mac=bluetoothJson.get("mac").asString
                    // No break follows a match, so if two entries carry the same MAC, the second
                    // entry's name, openTime, psd and model overwrite the first's.
                    if(mac==device.getAddress()){
                        if(bluetoothJson.get("name")!=null&&!StringUtils.isEmpty(bluetoothJson.get("name").asString)){
                            device.setStatus(bluetoothJson.get("name").asString)
                        }
                        if(bluetoothJson.get("openTime")!=null&&!StringUtils.isEmpty(bluetoothJson.get("openTime").asString)){
                            device.setCategory(bluetoothJson.get("openTime").asString)
                        }
                        if(bluetoothJson.get("psd")!=null&&!StringUtils.isEmpty(bluetoothJson.get("psd").asString)){
                            device.setLabel(bluetoothJson.get("psd").asString)
                        }
                        // model receives the whole matching entry, serialized back to JSON.
                        device.setModel(Gson().toJson(deviceJson))
                    }
                }
            }
        }
        // This runs after the fields are filled, so the base class's click listener receives the
        // updated DeviceInfo.
        super.setOnItemClick(v, position)
    }

    /**
     * Returns true only for text that parses to a JSON object or array; a bare number such as 42
     * parses to a primitive and gives false, and any parse exception also gives false.
     */
    fun isValidJson(jsonStr:String):Boolean{
        return try {
            val json = JsonParser().parse(jsonStr)
            json is JsonObject || json is JsonArray
        } catch (e: Exception) {
            false
        }
    }

    override fun convert(holder: BaseViewHolder, item: DeviceInfo) {
        holder.setText(R.id.tv_name,item.getName())
        holder.setText(R.id.tv_mac,item.getAddress())
        holder.setText(R.id.tv_rssi,"${item.getRssi()}dbm")
        // This stays empty unless a matching entry has a non-empty name; as in the click handler,
        // the last match wins.
        var name=""
        //设备绑定权属方
        for(deviceJson in devices){
            val bluetoothJsonStr=deviceJson.get("deviceAttribute").asJsonObject.get("bluetooth").asString
            if(isValidJson(bluetoothJsonStr)){
                val bluetoothJson=Gson().fromJson(deviceJson.get("deviceAttribute").asJsonObject.get("bluetooth").asString, JsonElement::class.java).asJsonObject
                if(bluetoothJson.get("mac")!=null&&!StringUtils.isEmpty(bluetoothJson.get("mac").asString)){
                    val mac=bluetoothJson.get("mac").asString
                    if(mac==item.getAddress()){
                        if(bluetoothJson.get("name")!=null&&!StringUtils.isEmpty(bluetoothJson.get("name").asString)){
                            name=bluetoothJson.get("name").asString
                        }
                    }
                }
            }
        }

        // An empty name gets the unbound text on the red badge, and a found name gets the
        // associated text on the blue badge; with selectedPosition at -1, neither branch writes
        // these views.
        if(selectedPosition!=-1&&StringUtils.isEmpty(name)){
            holder.setText(R.id.tv_real_name,"未绑定设备")
            holder.setText(R.id.tv_bind_state,"未关联")
            holder.setBackgroundResource(R.id.tv_bind_state,R.drawable.btn_corner_red6)
        }else if(selectedPosition!=-1){
            holder.setText(R.id.tv_real_name,name)
            holder.setText(R.id.tv_bind_state,"已关联")
            holder.setBackgroundResource(R.id.tv_bind_state,R.drawable.btn_corner_blue6)
        }
    }


}
