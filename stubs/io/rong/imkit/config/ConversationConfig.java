// Stand-in for RongCloud's SDK (kit): the conversation screen's click listener and its notification row.
package io.rong.imkit.config;

import io.rong.imkit.conversation.messgelist.provider.InformationNotificationMessageItemProvider;

public class ConversationConfig {
    private ConversationClickListener conversationClickListener;
    private InformationNotificationMessageItemProvider informationProvider = new InformationNotificationMessageItemProvider();

    public void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    /** In the stand-in only the information-notification row has a provider, so that is the one replaced. */
    public void replaceMessageProvider(Class<? extends InformationNotificationMessageItemProvider> oldProviderClass,
                                       InformationNotificationMessageItemProvider provider) {
        informationProvider = provider;
    }

    public InformationNotificationMessageItemProvider getInformationNotificationProvider() {
        return informationProvider;
    }
}
