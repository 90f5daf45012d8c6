package com.valtatec.mylibrary.network;

/**
 * Result of a request subscribed with {@link NetworkApi#wrap(NetworkCallback)}.
 */
public abstract class NetworkCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onFailure(Throwable t);
}
