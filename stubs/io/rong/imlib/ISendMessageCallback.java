// Stand-in for RongCloud's SDK: the IPC callback of IHandler.sendMessageOption.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface ISendMessageCallback {
    void onAttached(Message message);

    void onSuccess(Message message);

    void onError(Message message, int errorCode);

    abstract class Stub implements ISendMessageCallback {
    }
}
