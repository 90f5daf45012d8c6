package com.valtatec.slive.wapp.viewmodel

import com.valtatec.mylibrary.base.BaseViewModel
import com.valtatec.mylibrary.network.NetworkApi
import com.google.gson.JsonObject
import com.valtatec.slive.wapp.e.ApiService
import io.reactivex.Observable

class RegisterViewModel : BaseViewModel() {

    /**
     * No schedulers are applied, so the caller chooses the threads and subscribes.
     */
    fun sendVerifyCode(phone: String): Observable<JsonObject> {
        return NetworkApi.createService(ApiService::class.java, 0).requestRegisterCode(phone)
    }

    /**
     * @param hasToken when true the device initialization is skipped and a token is requested directly
     */
    fun register(
        phone: String, vCode: String, deviceType: String, isAppDevice: String,
        registrationId: String, fromAppCd: String,
        device: String, appVersion: String, hasToken: Boolean
    ): Observable<JsonObject> {
        val service = NetworkApi.createService(ApiService::class.java, 0)
        // With a token already held, initDevice is skipped and the flow goes straight to getToken.
        return (if (hasToken) {
            service.getToken()
        } else {
            service.initDevice(registrationId, device, deviceType, fromAppCd, appVersion)
                .flatMap { json ->
                    val code = json["code"].asInt
                    // A non-200 init response becomes an error carrying its "msg", so getToken is
                    // never called.
                    if (code != 200) {
                        Observable.error<JsonObject>(Throwable(json["msg"].asString))
                    } else
                        service.getToken()
                }
        }).flatMap { json ->
            val code = json["code"].asInt
            // A non-200 token response stops the chain. Otherwise its "data" string is passed into
            // registerByPhone.
            if (code != 200) {
                Observable.error<JsonObject>(Throwable(json["msg"].asString))
            } else service.registerByPhone(
                phone,
                "",
                vCode,
                deviceType,
                device,
                json["data"].asString,
                isAppDevice,
                registrationId,
                fromAppCd
            )
        }
    }
}
