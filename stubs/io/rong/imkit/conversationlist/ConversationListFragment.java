// Stand-in for RongCloud's SDK (kit): the conversation list screen, its rows made by the configured providers.
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ProviderManager;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imkit.widget.refresh.SmartRefreshLayout;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * The layout rc_conversationlist_fragment (an app may put its own in its place) must hold the RecyclerView
 * rc_conversation_list; a SmartRefreshLayout rc_refresh, when present, reloads on pull. The list is loaded again on
 * resume, when shown again and when messages arrive; the empty view set by setEmptyView stands in for no rows.
 */
public class ConversationListFragment extends Fragment {
    private static final int EMPTY = -2;
    private final List<BaseUiConversation> items = new ArrayList<>();
    private int emptyLayout;
    private Adapter adapter;
    private SmartRefreshLayout refresh;
    private final RongIMClient.OnReceiveMessageListener receiver = (message, left) -> {
        if (left == 0) load();
        return false;
    };
    private final Runnable userData = () -> {
        if (adapter != null) adapter.notifyDataSetChanged();
    };

    public void setEmptyView(int layoutId) {
        emptyLayout = layoutId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_conversationlist_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.rc_conversation_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new Adapter();
        list.setAdapter(adapter);
        refresh = view.findViewById(R.id.rc_refresh);
        if (refresh != null) refresh.setOnRefreshListener(layout -> load());
        RongIMClient.getInstance().addOnReceiveMessageListener(receiver);
        RongUserInfoManager.getInstance().addUserDataObserver(userData);
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) load();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnReceiveMessageListener(receiver);
        RongUserInfoManager.getInstance().removeUserDataObserver(userData);
        adapter = null;
        refresh = null;
        super.onDestroyView();
    }

    /**
     * The whole list comes from one call with no paging in this stub; the kit loads conversations
     * page by page as the list is scrolled.
     */
    private void load() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (adapter == null) return;
                items.clear();
                for (Conversation c : conversations) items.add(new BaseUiConversation(c));
                adapter.notifyDataSetChanged();
                if (refresh != null) refresh.finishRefresh();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (refresh != null) refresh.finishRefresh();
            }
        }, RongConfigCenter.conversationListConfig().getDataProcessor().supportedTypes());
    }

    private class Adapter extends RecyclerView.Adapter<ViewHolder> implements IViewProviderListener<BaseUiConversation> {
        private final ProviderManager<BaseUiConversation> providers = RongConfigCenter.conversationListConfig().getProviderManager();

        @Override
        public int getItemCount() {
            return items.isEmpty() && emptyLayout != 0 ? 1 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.isEmpty() ? EMPTY : providers.getItemViewType(items.get(position));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == EMPTY) {
                View view = LayoutInflater.from(parent.getContext()).inflate(emptyLayout, parent, false);
                return ViewHolder.createViewHolder(parent.getContext(), view);
            }
            return providers.getProvider(viewType).onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (items.isEmpty()) return;
            providers.getProvider(getItemViewType(position)).bindViewHolder(holder, items.get(position), position, items, this);
        }

        /**
         * In this stub every click opens the conversation, whatever clickType holds; the kit first
         * offers the click to the app's conversation-list listener.
         */
        @Override
        public void onViewClick(int clickType, BaseUiConversation data) {
            RouteUtils.routeToConversationActivity(requireContext(), data.mCore.getConversationType(), data.mCore.getTargetId(), null);
        }
    }
}
