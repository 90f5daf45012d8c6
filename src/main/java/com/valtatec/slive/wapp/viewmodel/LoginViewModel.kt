/*
 * Builds login request chains for a caller to subscribe to; nothing is sent until then. login
 * picks the token source first: getToken directly when isGetDefaultToken is true, otherwise
 * initDevice followed by TokenFetchMapper, which calls getToken only on success. LoginMapper then
 * sends the phone login, and a non-200 code from initDevice or getToken turns the chain into an
 * error with the server's msg.
 */
package com.valtatec.slive.wapp.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.valtatec.mylibrary.base.BaseViewModel
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.slive.wapp.e.ApiService
import io.reactivex.Observable

@SuppressLint("CheckResult")
class LoginViewModel : BaseViewModel() {
    private val loginState = MutableLiveData<Boolean>()
    private val requiredFields = "houseCode,houseAreaName,houseBuildNo,houseUnitNo,houseFloor,houseDoorNo,houseRegion,houseBuildSize,houseUseSize,houseUseStatus,houseFullAddress,updateTime,houseId"

    /**
     * Returns the request unsubscribed; the caller's subscription is what sends it.
     */
    fun sendVerificationCode(phoneNumber : String): Observable<JsonObject> {
        val api = NetworkApi.createService(ApiService::class.java, 0)
        return api.requestLoginCode(phoneNumber)
    }

    fun login(phoneNumber: String, phoneCode: String, deviceType: String, isAppDevice: String,
              registrationId: String, fromAppCd: String, deviceDesc: String, appVersion: String, isGetDefaultToken: Boolean) : Observable<JsonObject> {
        val api = NetworkApi.createService(ApiService::class.java, 0)
        val result = if (isGetDefaultToken) {
            api.getToken()
        } else {
            api.initDevice(registrationId, deviceDesc, deviceType, fromAppCd, appVersion).flatMap(TokenFetchMapper(api))
        }
        return result
            .flatMap(LoginMapper(api, phoneNumber, phoneCode, deviceType, deviceDesc, isAppDevice, registrationId, fromAppCd))
    }
}
