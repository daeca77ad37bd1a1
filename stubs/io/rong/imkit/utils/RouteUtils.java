// Stand-in for RongCloud's SDK (kit): which activity the kit opens for a conversation.
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import io.rong.common.rlog.RLog;
import io.rong.imlib.model.Conversation;

public class RouteUtils {
    public enum RongActivityType {
        ConversationActivity
    }

    private static final Map<RongActivityType, Class<? extends Activity>> ACTIVITIES = new HashMap<>();

    public static void registerActivity(RongActivityType type, Class<? extends Activity> activity) {
        ACTIVITIES.put(type, activity);
    }

    /** Opens the registered conversation activity with the extras targetId, ConversationType (lower case) and title. */
    public static void routeToConversationActivity(Context context, Conversation.ConversationType type, String targetId,
                                                   String title) {
        Class<? extends Activity> activity = ACTIVITIES.get(RongActivityType.ConversationActivity);
        if (activity == null) {
            RLog.e("RouteUtils", "no conversation activity registered");
            return;
        }
        Intent intent = new Intent(context, activity)
                .putExtra("targetId", targetId)
                .putExtra("ConversationType", type.getName());
        if (title != null) intent.putExtra("title", title);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
