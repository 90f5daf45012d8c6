/*
 * One-method callback with a single result, such as a picked card-type index.
 */
package com.baidu.idl.face.example.utils;

public interface SimpleCallBack<T> {
    void onResult(T t);
}
