// Stand-in for RongCloud's SDK (push): the push configuration.
package io.rong.push.pushconfig;

public class PushConfig {
    private final boolean enableRongPush;

    private PushConfig(boolean enableRongPush) {
        this.enableRongPush = enableRongPush;
    }

    public static class Builder {
        private boolean enableRongPush = true;

        public Builder enableRongPush(boolean enable) {
            enableRongPush = enable;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(enableRongPush);
        }
    }
}
