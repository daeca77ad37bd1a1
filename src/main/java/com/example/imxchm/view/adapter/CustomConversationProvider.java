package com.example.imxchm.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.imxchm.R;
import com.example.imxchm.api.utils.im.IMManager;
import com.example.imxchm.api.utils.im.RongDateUtils;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.BaseConversationProvider;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SubscribeEvent;
import io.rong.imlib.model.SubscribeEventRequest;
import io.rong.imlib.model.SubscribeInfoEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Row provider for private and group conversations. It adds an online dot for non-group rows and
 * hides the unread badge when notification status is 0.
 */
public class CustomConversationProvider extends BaseConversationProvider {

    @Override
    public boolean isItemViewType(BaseUiConversation baseUiConversation) {
        // Returns false for every other conversation type.
        if (baseUiConversation.mCore.getConversationType().equals(Conversation.ConversationType.PRIVATE) ||
                baseUiConversation.mCore.getConversationType().equals(Conversation.ConversationType.GROUP)
        ) {
            return true;
        }
        else {
            return false;
        }

    }
    /**
     * Holds only the last inflated row. bindViewHolder uses it just for a context.
     */
    View view;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
       view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_conversationlist_ite, viewGroup, false);
       return ViewHolder.createViewHolder(viewGroup.getContext(), view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, BaseUiConversation uiConversation, int position,
                               List<BaseUiConversation> list,
                               IViewProviderListener<BaseUiConversation> viewProviderListener) {
        // The base binding runs first, so the values set below override its date and badge
        // settings.
        super.bindViewHolder(holder, uiConversation, position, list,
                viewProviderListener);
        //调用API在线状态
        if(uiConversation.mCore.getConversationType() != Conversation.ConversationType.GROUP){
            SubscribeEvent.SubscribeType[] type = {SubscribeEvent.SubscribeType.ONLINE_STATUS};
            List<String> userList = new ArrayList<>();
            userList.add(uiConversation.mCore.getTargetId());
            SubscribeEventRequest request = new SubscribeEventRequest(type[0], userList);
            RongCoreClient.getInstance().querySubscribeEvent(request, new IRongCoreCallback.ResultCallback<List<SubscribeInfoEvent>>() {
                @Override
                public void onSuccess(List<SubscribeInfoEvent> subscribeInfoEvents) {
                    if(subscribeInfoEvents != null){
                        if(!subscribeInfoEvents.isEmpty()){ //返回结果不为空
                            // Expects at least two details on the first event. The dot is visible
                            // when either of the first two values is 1.
                            holder.getView(R.id.imgOnLine).setVisibility((subscribeInfoEvents.get(0).getDetails().get(0).getEventValue() ==1 || subscribeInfoEvents.get(0).getDetails().get(1).getEventValue() ==1)?View.VISIBLE:View.GONE);
                        }else{
                            // No status came back, so subscribe to this user's status for later
                            // updates.
                            IMManager.getInstance().subscribeUserStatus(uiConversation.mCore.getTargetId());
                        }
                    }else{
                        IMManager.getInstance().subscribeUserStatus(uiConversation.mCore.getTargetId());
                    }
                }
                // On error the dot keeps whatever visibility it already had.
                @Override
                public void onError(IRongCoreEnum.CoreErrorCode e) {

                }
            });
        }



        //以下是设置时间的格式化
        long a = uiConversation.mCore.getSentTime();
        holder.setText(R.id.rc_conversation_date, RongDateUtils.getDateTimeString(a, false, view.getContext()));

        // The badge is shown again on every bind so a recycled row hidden earlier reappears. Only
        // status value 0 hides it.
        holder.setVisible(R.id.rc_conversation_unread_bg,true);
        holder.setVisible(R.id.rc_conversation_unread_count,true);
        int notificationStatu = uiConversation.mCore.getNotificationStatus().getValue();
        if(notificationStatu == 0){
            holder.setVisible(R.id.rc_conversation_unread_bg,false);
            holder.setVisible(R.id.rc_conversation_unread_count,false);
        }
    }
}
