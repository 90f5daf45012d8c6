/*
 * Discards any error from the banner notice-read request without action.
 */
package com.valtatec.slive.wapp.community

import io.reactivex.functions.Consumer

internal object BannerErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {

    }
}
