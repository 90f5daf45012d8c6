/*
 * Marks a response with type commonMenu, modifying it in place, then emits it alone; it keeps no
 * state, so the shared instance is reused everywhere.
 */
package com.valtatec.slive.wapp.viewmodel

import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class CommonMenuMapper : Function<JsonObject, ObservableSource<JsonObject>> {
    companion object {
        val mapper = CommonMenuMapper()
    }


    override fun apply(response: JsonObject): ObservableSource<JsonObject> {
        response.addProperty("type", "commonMenu")
        return Observable.just(response)
    }
}
