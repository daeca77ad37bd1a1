// Stand-in for RongCloud's SDK (kit): the kit's settings.
package io.rong.imkit.config;

public class RongConfigCenter {
    private static final FeatureConfig FEATURE = new FeatureConfig();
    private static final ConversationListConfig CONVERSATION_LIST = new ConversationListConfig();
    private static final ConversationConfig CONVERSATION = new ConversationConfig();

    public static FeatureConfig featureConfig() {
        return FEATURE;
    }

    public static ConversationListConfig conversationListConfig() {
        return CONVERSATION_LIST;
    }

    public static ConversationConfig conversationConfig() {
        return CONVERSATION;
    }
}
