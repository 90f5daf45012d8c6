package com.valtatec.slive.wapp.viewmodel

import c.d.c.m
import com.valtatec.slive.wapp.e.ApiService
import d.a.f_2
import d.a.i_2
import d.a.q.e_2

internal class LoginMapper(
    private val api: ApiService,
    private val phoneNumber: String,
    private val phoneCode : String,
    private val deviceType: String,
    private val deviceDesc: String,
    private val isAppDevice: String,
    private val registrationId: String,
    private val fromAppCd: String
) : e_2<m, i_2<m>> {

    /**
     * Receives the token response. A non-200 code ends the chain with its "msg" as the error, and
     * loginByPhone is never called.
     */
    override fun a(it: m): i_2<m> {
        if (it.o("code").b() == 200) {
            // getToken success, login()
        } else {
            val msg = it.o("msg").f()
            return f_2.h(Throwable(msg))
        }

        // The token passed in is the "data" string of that response. The second argument is always
        // sent empty.
        return api.loginByPhone(phoneNumber, "", phoneCode, deviceType, deviceDesc,
            it.o("data").f(), isAppDevice, registrationId, fromAppCd)
    }

}
