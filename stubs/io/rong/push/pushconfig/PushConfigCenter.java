// Stand-in for RongCloud's SDK (push): the token cached for a channel.
package io.rong.push.pushconfig;

import io.rong.push.PushType;

public class PushConfigCenter {
    /** The cached token is stored as given, for any channel. */
    public static String getToken(String cachedToken, PushType pushType) {
        return cachedToken;
    }
}
