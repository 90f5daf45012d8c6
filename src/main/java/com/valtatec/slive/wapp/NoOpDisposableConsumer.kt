/*
 * Receives a subscription's Disposable and does nothing with it.
 */
package com.valtatec.slive.wapp

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal object NoOpDisposableConsumer : Consumer<Disposable> {
    override fun accept(d: Disposable): Unit {

    }
}
