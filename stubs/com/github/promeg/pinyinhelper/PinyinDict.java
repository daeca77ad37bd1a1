// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper.PinyinDict): a lexicon of words with fixed readings.
package com.github.promeg.pinyinhelper;

import java.util.Set;

public interface PinyinDict {
    Set<String> words();

    /** 每个字一个读音（大写） */
    String[] toPinyin(String word);
}
