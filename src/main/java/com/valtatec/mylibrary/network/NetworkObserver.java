package com.valtatec.mylibrary.network;

/**
 * Result of a request composed with {@link NetworkApi#observe(NetworkObserver)}, delivered on the main thread.
 */
public abstract class NetworkObserver<T> {
    public abstract void onSuccess(T response);

    public abstract void onError(Throwable e);
}
