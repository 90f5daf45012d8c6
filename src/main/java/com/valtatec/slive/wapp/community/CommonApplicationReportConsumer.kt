/*
 * Accepts the often-used menu count response and ignores it.
 */
package com.valtatec.slive.wapp.community

import io.reactivex.functions.Consumer

internal object CommonApplicationReportConsumer : Consumer<Void> {
    override fun accept(t: Void?) {
        // nothing to do
    }
}
