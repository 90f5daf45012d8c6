package com.valtatec.slive.wapp.viewmodel

import c.d.c.m
import com.valtatec.slive.wapp.e.ApiService
import d.a.f_2
import d.a.i_2
import d.a.q.e_2

internal class TokenFetchMapper(private val api: ApiService) : e_2<m, i_2<m>> {
    /**
     * A non-200 init response ends the chain with its "msg" as the error. Only 200 goes on to the
     * token request.
     */
    override fun a(it: m): i_2<m> {
        if (it.o("code").b() == 200) {
            // init success, fetchToken()
        } else {
            val msg = it.o("msg").f()
            return f_2.h(Throwable(msg))
        }

        return api.getToken()
    }
}
