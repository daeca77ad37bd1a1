/*
 * Sends call-signalling messages through the IM library's IPC handler and turns each send outcome
 * into logs, reports and an optional callback. sendSignalMessage hands the message to
 * libStub.sendMessageOption along with an ISendMessageCallback stub, so results arrive through
 * that stub's methods rather than as a return value. On success it reports code 0 under the
 * message type's tag and passes the sender id and media id to signalCallback. On failure it logs,
 * reports an app error when a session is given, and forwards the error code.
 */
package io.rong.calllib;

import android.os.RemoteException;

import io.rong.common.rlog.RLog;
import io.rong.imlib.IHandler;
import io.rong.imlib.ISendMessageCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.SendMessageOption;

public class SignalUtils {

    /**
     * Log tag shared by every log line in this class.
     */
    public static final String TAG_2 = "SignalUtils";
    // 邀请
    public static final String MESSAGE_TYPE_INVITE = "invite";
    // 响铃
    public static final String MESSAGE_TYPE_RINGING = "ringing";
    // 挂断
    public static final String MESSAGE_TYPE_HANGUP = "hangup";
    // 接听
    public static final String MESSAGE_TYPE_ACCEPT = "accept";
    // 通话中挂断
    public static final String MESSAGE_TYPE_HANGUP_WHEN_IN_CALL = "HangupWhenInCall";
    // 修改通话成员
    public static final String MESSAGE_TYPE_MODIFY_MEMBER = "modifyMember";
    // 切换音视频
    public static final String MESSAGE_TYPE_CHANGE_MEDIA_TYPE = "ChangeMediaType";

    /**
     * messageType is not sent; it only picks the report tag and error text. callSession and
     * signalCallback may each be null, which skips the error report or the callback respectively.
     * When libStub is null the method logs and returns without invoking signalCallback.
     */
    public static void sendSignalMessage(final IHandler libStub,
                                         final Message message, final String pushContent,
                                         final String pushData, final SendMessageOption option, final String messageType,
                                         final CallSessionImp callSession, final RongCallManager.SignalCallback signalCallback) {
        try {
            if (libStub == null) {
                RLog.i(TAG_2, "sendSignalMessage->libStub == null");
                return;
            }
            // A RemoteException thrown by this IPC call is handled by the catch below, not by
            // onError.
            libStub.sendMessageOption(message, pushContent, pushData, option, new ISendMessageCallback.Stub() {
                @Override
                public void onAttached(Message message) {
                    // Attachment only logs; neither reporting nor signalCallback happens here.
                    RLog.i(TAG_2, messageType + "->onAttached->libStub.sendMessageOptio");
                }

                @Override
                public void onSuccess(Message message) {
                    // The '|'-separated key string names the values that follow in order, so code
                    // is 0 and callId is the current room id.
                    ReportUtil.libRes(tag(messageType),"code|callId", 0,
                            RongCallManager.getInstance().getRoomId());
                    if (signalCallback != null) {
                        // The media id is read from the sent message by RongCallManager and handed
                        // to the caller together with the sender id.
                        String mediaId = RongCallManager.getInstance().getMediaId(message);
                        signalCallback.onSuccess(message.getSenderUserId(), mediaId);
                    }
                }

                @Override
                public void onError(Message message, int errorCode) {
                    RLog.i(TAG_2, getSendMessageErrorDes(messageType) + "->libStub.sendMessageOption errorCode=" + errorCode);
                    if (callSession != null) {
                        // Five keys pair in order with the five values after errorCode's position:
                        // errorCode, target id, conversation type, room id and the type-specific
                        // description.
                        ReportUtil.appError(tag(messageType), 3, "code|targetId|conversationType|callId|desc",
                                errorCode, callSession.getTargetId(), callSession.getConversationType(), RongCallManager.getInstance().getRoomId(), getSendMessageErrorDes(messageType));
                    }
                    if (signalCallback != null) {
                        signalCallback.onError(errorCode);
                    }
                }
            });
        } catch (RemoteException e) {
            // Logged and reported to signalCallback as an IPC error, so the caller sees an outcome
            // for this send.
            RLog.e(TAG_2, messageType + " sendMessage exception" + e.getMessage());
            e.printStackTrace();
            if (signalCallback != null) {
                // With no server error code available, the IPC_DISCONNECT code stands in so the
                // caller's onError still runs.
                signalCallback.onError(RongIMClient.ErrorCode.IPC_DISCONNECT.getCode());
            }
        }
    }

    /**
     * Maps a message type to its report tag, e.g. "ringing" gives CALL_RINGING. Any type not
     * listed, including ChangeMediaType, falls through to START_CALL.
     */
    private static ReportUtil.TAG tag(String messageType){
        switch (messageType) {
            case SignalUtils.MESSAGE_TYPE_INVITE:
                return ReportUtil.TAG.START_CALL;
            case SignalUtils.MESSAGE_TYPE_HANGUP:
                return ReportUtil.TAG.HANGUP_CALL;
            case SignalUtils.MESSAGE_TYPE_MODIFY_MEMBER:
                return ReportUtil.TAG.MODIFY_MEMBER;
            case SignalUtils.MESSAGE_TYPE_RINGING:
                return ReportUtil.TAG.CALL_RINGING;
            case SignalUtils.MESSAGE_TYPE_ACCEPT:
                return ReportUtil.TAG.ACCEPT_CALL;
            case SignalUtils.MESSAGE_TYPE_HANGUP_WHEN_IN_CALL:
                return ReportUtil.TAG.HANGUP_CALL_IN_CALL;
        }
        return ReportUtil.TAG.START_CALL;
    }

    /**
     * Builds the text used in onError's log and report, e.g. "accept" gives "send accept message
     * error". Unknown types keep the generic "send message error".
     */
    private static String getSendMessageErrorDes(String messageType) {
        String sendMessageErrorDes = "send message error";
        switch (messageType) {
            case SignalUtils.MESSAGE_TYPE_INVITE:
                sendMessageErrorDes = "send invite message error";
                break;
            case SignalUtils.MESSAGE_TYPE_HANGUP:
                sendMessageErrorDes = "send hangup message error";
                break;
            case SignalUtils.MESSAGE_TYPE_MODIFY_MEMBER:
                sendMessageErrorDes = "send modifyMember message error";
                break;
            case SignalUtils.MESSAGE_TYPE_RINGING:
                sendMessageErrorDes = "send ringing message error";
                break;
            case SignalUtils.MESSAGE_TYPE_ACCEPT:
                sendMessageErrorDes = "send accept message error";
                break;
            case SignalUtils.MESSAGE_TYPE_HANGUP_WHEN_IN_CALL:
                sendMessageErrorDes = "send hangup when in call message error";
                break;
            case SignalUtils.MESSAGE_TYPE_CHANGE_MEDIA_TYPE:
                sendMessageErrorDes = "send changeMediaType message error";
                break;

        }
        return sendMessageErrorDes;
    }
}
