/*
 * Receives the banner notice-read response and ignores its JSON body.
 */
package com.valtatec.slive.wapp.community

import com.google.gson.JsonObject
import io.reactivex.functions.Consumer

internal object BannerLoadConsumer : Consumer<JsonObject> {
    override fun accept(t: JsonObject?) {

    }
}
