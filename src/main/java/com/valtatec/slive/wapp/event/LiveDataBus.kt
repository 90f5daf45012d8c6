package com.valtatec.slive.wapp.event

import androidx.lifecycle.MutableLiveData

/**
 * App-wide event bus: one MutableLiveData per key, the same whichever overload asks for it.
 */
class LiveDataBus private constructor() {
    private val bus = HashMap<String, MutableLiveData<Any>>()

    @Synchronized
    fun with(key: String): MutableLiveData<Any> = bus.getOrPut(key) { MutableLiveData() }

    @Suppress("UNCHECKED_CAST")
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> = with(key) as MutableLiveData<T>

    companion object {
        private val instance = LiveDataBus()

        @JvmStatic
        fun get(): LiveDataBus = instance
    }
}
