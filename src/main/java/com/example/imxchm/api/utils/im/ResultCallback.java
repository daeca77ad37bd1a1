/*
 * A two-outcome callback: subclasses receive either a result or an integer error code.
 */
package com.example.imxchm.api.utils.im;

/**
 * IMManager 的结果回调，在主线程回调。
 */
public abstract class ResultCallback<T> {
    public abstract void onSuccess(T t);

    /** errorCode 为融云的错误码 */
    public abstract void onFail(int errorCode);
}
