// Stand-in for RongCloud's SDK (kit): loads the kit's portraits with Glide; the app overrides it.
package io.rong.imkit;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class GlideKitImageEngine {
    /** The portrait of a row of the conversation list. */
    public void loadConversationListPortrait(Context context, String url, ImageView imageView, Conversation conversation) {
        Glide.with(context).load(url).into(imageView);
    }

    /** The portrait of a message's sender in a conversation. */
    public void loadConversationPortrait(Context context, String url, ImageView imageView, Message message) {
        Glide.with(context).load(url).into(imageView);
    }
}
