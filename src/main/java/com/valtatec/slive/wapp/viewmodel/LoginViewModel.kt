package com.valtatec.slive.wapp.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.o
import c.d.c.m
import com.common.mvvm.base.BaseViewModel
import com.common.mvvm.network.NetworkApi
import com.valtatec.slive.wapp.e.ApiService
import d.a.f_2

@SuppressLint("CheckResult")
class LoginViewModel : BaseViewModel() {
    private val loginState = o<Boolean>()
    private val requiredFields = "houseCode,houseAreaName,houseBuildNo,houseUnitNo,houseFloor,houseDoorNo,houseRegion,houseBuildSize,houseUseSize,houseUseStatus,houseFullAddress,updateTime,houseId"

    /**
     * Nothing is subscribed here. The caller subscribes and handles the result.
     */
    fun sendVerificationCode(phoneNumber : String): f_2<m> {
        val api = NetworkApi.createService(ApiService::class.java, 0)
        return api.requestLoginCode(phoneNumber)
    }

    fun login(phoneNumber: String, phoneCode: String, deviceType: String, isAppDevice: String,
              registrationID: String, fromAppCd: String, deviceDesc: String, appVersion: String, isGetDefaultToken: Boolean) : f_2<m> {
        val api = NetworkApi.createService(ApiService::class.java, 0)
        // With isGetDefaultToken the device init step is skipped and a token is requested
        // directly. Otherwise init must return 200 first. Either way, the token response then
        // feeds LoginMapper.
        val result = if (isGetDefaultToken) {
            api.getToken()
        } else {
            api.initDevice(registrationID, deviceDesc, deviceType, fromAppCd, appVersion).j(TokenFetchMapper(api))
        }
        return result
            .j(LoginMapper(api, phoneNumber, phoneCode, deviceType, deviceDesc, isAppDevice, registrationID, fromAppCd))
    }
}
