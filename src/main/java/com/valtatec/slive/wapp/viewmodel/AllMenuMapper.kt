/*
 * Tags a response with type allMenu in place and re-emits it as a one-item Observable; being
 * stateless, one shared instance serves every call.
 */
package com.valtatec.slive.wapp.viewmodel

import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class AllMenuMapper : Function<JsonObject, ObservableSource<JsonObject>> {

    companion object {
        val mapper = AllMenuMapper()
    }

    override fun apply(response: JsonObject): ObservableSource<JsonObject> {
        response.addProperty("type", "allMenu")
        return Observable.just(response)
    }
}
