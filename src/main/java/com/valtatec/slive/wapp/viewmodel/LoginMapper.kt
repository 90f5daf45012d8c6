/*
 * Second step of login: when the token response has code 200, it starts the phone login with the
 * stored phone and device values plus the response's data string. Any other code becomes an error
 * carrying the server's msg, so no login request is sent.
 */
package com.valtatec.slive.wapp.viewmodel

import com.google.gson.JsonObject
import com.valtatec.slive.wapp.e.ApiService
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class LoginMapper(
    private val api: ApiService,
    private val phoneNumber: String,
    private val phoneCode : String,
    private val deviceType: String,
    private val deviceDesc: String,
    private val isAppDevice: String,
    private val registrationId: String,
    private val fromAppCd: String
) : Function<JsonObject, ObservableSource<JsonObject>> {

    override fun apply(response: JsonObject): ObservableSource<JsonObject> {
        if (response["code"].asInt == 200) {
            // getToken success, login()
        } else {
            val msg = response["msg"].asString
            return Observable.error(Throwable(msg))
        }

        return api.loginByPhone(phoneNumber, "", phoneCode, deviceType, deviceDesc,
            response["data"].asString, isAppDevice, registrationId, fromAppCd)
    }

}
