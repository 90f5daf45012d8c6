package com.valtatec.slive.wapp.viewmodel

import c.d.c.m
import d.a.f_2
import d.a.i_2
import d.a.q.e_2

internal class AllMenuMapper : e_2<m, i_2<m>> {

    companion object {
        val mapper = AllMenuMapper()
    }

    override fun a(it: m): i_2<m> {
        // Tags the response "allMenu" for routing in ApplicationViewModel's subscriber.
        it.m("type", "allMenu")
        return f_2.u(it)
    }
}
