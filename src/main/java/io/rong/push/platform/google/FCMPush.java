/*
 * Registers the device with Firebase Cloud Messaging and reports the resulting token to
 * PushManager, or reports an error through IPush.onGetTokenError. register checks that Firebase
 * options can be read from the app resources, initializes FirebaseApp, enables auto-init and
 * checks Play services. It then requests a token asynchronously. If that fetch fails, the
 * completion callback falls back to the cached FCM token. Failures in the options check and in
 * FirebaseApp initialization report one error and return, while a failed Play services check
 * reports an error and registration goes on.
 */
package io.rong.push.platform.google;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import io.rong.common.fwlog.FwLog;
import io.rong.common.rlog.RLog;
import io.rong.push.PushManager;
import io.rong.push.PushType;
import io.rong.push.common.PushCacheHelper;
import io.rong.push.core.PushUtils;
import io.rong.push.platform.IPush;
import io.rong.push.pushconfig.PushConfig;
import io.rong.push.pushconfig.PushConfigCenter;

public class FCMPush implements IPush {
    private static final String TAG = "FCMPush";

    @Override
    public void register(final Context context, PushConfig pushConfig, long pushConfigId) {
        FwLog.info(
                FwLog.LogTag.L_PUSH_CONFIG_REGISTER_T,
                FwLog.param("id", pushConfigId)
                        .add("pushType", PushType.GOOGLE_FCM.getName())
                        .add("info", "start register"));
        // A null result means the Firebase values are missing from the app resources, so no
        // initialization is attempted and the single error is reported.
        FirebaseOptions firebaseOptions = FirebaseOptions.fromResource(context);
        if (firebaseOptions == null) {
            FwLog.info(
                    FwLog.LogTag.L_PUSH_CONFIG_REGISTER_R,
                    FwLog.param("id", pushConfigId)
                            .add("pushType", PushType.GOOGLE_FCM.getName())
                            .add("info", "load fcm sdk applicationId failed, please check."));
            IPush.onGetTokenError(
                    PushType.GOOGLE_FCM,
                    -1,
                    "load fcm sdk applicationId failed, please check config.");
            return;
        }

        try {
            FirebaseApp.initializeApp(context);
        } catch (Exception e) {
            FwLog.info(
                    FwLog.LogTag.L_PUSH_CONFIG_REGISTER_R,
                    FwLog.param("id", pushConfigId)
                            .add("pushType", PushType.GOOGLE_FCM.getName())
                            .add("info", "FirebaseApp initializeApp failed，e:" + e.getMessage()));
            IPush.onGetTokenError(
                    PushType.GOOGLE_FCM,
                    -1,
                    "FirebaseApp initializeApp failed，e:" + e.getMessage());
            return;
        }
        try {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);

            // A non-zero result is passed on as the error code, but registration goes on; a token
            // may still arrive later, so both an error and a token can be reported for one
            // register call.
            long state = PushUtils.checkPlayServices(context);
            if (state != 0) {
                IPush.onGetTokenError(
                        PushType.GOOGLE_FCM, state, "checkPlayServices failed, result:" + state);
            }
            FirebaseMessaging.getInstance()
                    .getToken()
                    .addOnCompleteListener(
                            new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(Task<String> task) {
                                    // The cached token is read before the result is checked so it
                                    // can be logged on failure and used as a fallback.
                                    final String oldToken =
                                            PushConfigCenter.getToken(
                                                    PushCacheHelper.getInstance().getToken(context),
                                                    PushType.GOOGLE_FCM);
                                    if (!task.isSuccessful()) {
                                        // Stays "Unknown error" when the task failed without an
                                        // exception attached.
                                        String message = "Unknown error";
                                        if (task.getException() != null) {
                                            message = task.getException().getMessage();
                                            RLog.e(TAG, message);
                                        }
                                        FwLog.info(
                                                FwLog.LogTag.L_PUSH_CONFIG_S,
                                                FwLog.param("cachedToken", oldToken)
                                                        .add("pushType", PushType.GOOGLE_FCM.getName())
                                                        .add("info", "get fcm token error ")
                                                        .add("message", message));
                                        // With a cached token, a failed fetch still delivers that
                                        // token as if it had just been received, so a temporary
                                        // fetch error does not drop the existing registration; an
                                        // error is reported only when nothing is cached.
                                        if (!TextUtils.isEmpty(oldToken)) {
                                            PushManager.getInstance()
                                                    .onReceiveToken(
                                                            context,
                                                            PushType.GOOGLE_FCM,
                                                            oldToken,
                                                            null,
                                                            true);
                                        } else {
                                            Exception exception = task.getException();
                                            // getPushType() returns GOOGLE_FCM, so this error is
                                            // tagged the same way as the others in this method.
                                            IPush.onGetTokenError(
                                                    getPushType(),
                                                    -1,
                                                    exception == null
                                                            ? "get fcm token error"
                                                            : exception.getMessage());
                                        }
                                        return;
                                    }
                                    // Get new FCM registration token
                                    final String token = task.getResult();
                                    // A successful result is forwarded every time, with no
                                    // comparison against the cached token.
                                    PushManager.getInstance()
                                            .onReceiveToken(
                                                    context, PushType.GOOGLE_FCM, token, null, true);
                                }
                            });

        } catch (Exception e) {
            // This catches only exceptions thrown synchronously by getInstance,
            // setAutoInitEnabled, the Play services check or attaching the listener; anything
            // thrown later inside the completion callback is not caught here.
            RLog.e(TAG, "getInstance() is null", e);
            IPush.onGetTokenError(
                    PushType.GOOGLE_FCM, -1, "getInstance() is null, please check fcm sdk config.");
        }
    }

    @Override
    public PushType getPushType() {
        return PushType.GOOGLE_FCM;
    }
}
