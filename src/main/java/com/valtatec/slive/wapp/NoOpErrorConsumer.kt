/*
 * Swallows any Throwable passed to it, so stream errors are dropped without notice.
 */
package com.valtatec.slive.wapp

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable): Unit {

    }

}
