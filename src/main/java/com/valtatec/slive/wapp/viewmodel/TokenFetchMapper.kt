/*
 * Runs after initDevice. Code 200 leads to a getToken request, whose response flows on to the next
 * mapper. Any other code becomes an error carrying the server's msg, which skips the remaining
 * steps.
 */
package com.valtatec.slive.wapp.viewmodel

import com.google.gson.JsonObject
import com.valtatec.slive.wapp.e.ApiService
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class TokenFetchMapper(private val api: ApiService) : Function<JsonObject, ObservableSource<JsonObject>> {
    override fun apply(response: JsonObject): ObservableSource<JsonObject> {
        if (response["code"].asInt == 200) {
            // init success, fetchToken()
        } else {
            val msg = response["msg"].asString
            return Observable.error(Throwable(msg))
        }

        return api.getToken()
    }
}
