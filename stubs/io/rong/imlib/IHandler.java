// Stand-in for RongCloud's SDK: the IPC face of the client that the call library sends its signals through.
package io.rong.imlib;

import android.os.RemoteException;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.SendMessageOption;

public interface IHandler {
    void sendMessageOption(Message message, String pushContent, String pushData, SendMessageOption option,
                           ISendMessageCallback callback) throws RemoteException;
}
