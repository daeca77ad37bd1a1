// Stand-in for RongCloud's SDK (kit): the conversation list's row providers and data.
package io.rong.imkit.config;

import java.util.Arrays;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.BaseConversationProvider;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imkit.widget.adapter.ProviderManager;

public class ConversationListConfig {
    private final ProviderManager<BaseUiConversation> providerManager = new ProviderManager<>(
            Arrays.<IViewProvider<BaseUiConversation>>asList(new PrivateConversationProvider(), new BaseConversationProvider()));
    private final DataProcessor dataProcessor = new DataProcessor();

    public ProviderManager<BaseUiConversation> getProviderManager() {
        return providerManager;
    }

    public DataProcessor getDataProcessor() {
        return dataProcessor;
    }
}
