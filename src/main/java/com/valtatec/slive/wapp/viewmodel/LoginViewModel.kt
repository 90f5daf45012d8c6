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
     * Nothing is subscribed here. The caller subscribes and handles the result.
     */
    fun sendVerificationCode(phoneNumber : String): Observable<JsonObject> {
        val api = NetworkApi.createService(ApiService::class.java, 0)
        return api.requestLoginCode(phoneNumber)
    }

    fun login(telephone: String, code: String, deviceType: String, schoolId: String,
              aliasInd: String, projectType: String, serialNumber: String, versionId: String, isAuth: Boolean) : Observable<JsonObject> {
        val api = NetworkApi.createService(ApiService::class.java, 0)
        // With isAuth the device init step is skipped and a token is requested
        // directly. Otherwise init must return 200 first. Either way, the token response then
        // feeds LoginMapper.
        val result = if (isAuth) {
            api.getToken()
        } else {
            api.initDevice(aliasInd, serialNumber, deviceType, projectType, versionId).flatMap(TokenFetchMapper(api))
        }
        return result
            .flatMap(LoginMapper(api, telephone, code, deviceType, serialNumber, schoolId, aliasInd, projectType))
    }
}
