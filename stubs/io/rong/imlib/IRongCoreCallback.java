// Stand-in for RongCloud's SDK: callbacks of the core client.
package io.rong.imlib;

public interface IRongCoreCallback {
    abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(IRongCoreEnum.CoreErrorCode e);
    }
}
