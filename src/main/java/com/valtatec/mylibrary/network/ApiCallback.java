package com.valtatec.mylibrary.network;

/**
 * Result of a request composed with {@link NetworkApi#wrap(ApiCallback)}, delivered on the main thread.
 */
public abstract class ApiCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onError(Throwable e);
}
