// Stand-in for androidx.emoji2:emoji2-bundled (androidx.emoji2.bundled.BundledEmojiCompatConfig): the bundled emoji font is not available, so loading fails politely and EmojiCompat leaves text as it is.
package androidx.emoji2.bundled;

import android.content.Context;

import androidx.emoji2.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    public BundledEmojiCompatConfig(Context context) {
        super(new EmojiCompat.MetadataRepoLoader() {
            @Override
            public void load(EmojiCompat.MetadataRepoLoaderCallback loaderCallback) {
                loaderCallback.onFailed(new IllegalStateException("bundled emoji font not available"));
            }
        });
    }
}
