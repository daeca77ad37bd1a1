// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper.Pinyin): upper-case pinyin without tones from com.belerweb:pinyin4j, words of the added lexicons first.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    private static List<PinyinDict> dicts = new ArrayList<>();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static final class Config {
        private final List<PinyinDict> dicts = new ArrayList<>();

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }

    public static Config newConfig() {
        return new Config();
    }

    public static void init(Config config) {
        dicts = config == null ? new ArrayList<PinyinDict>() : new ArrayList<>(config.dicts);
    }

    public static boolean isChinese(char c) {
        // False for 〇, which TinyPinyin counts as Chinese.
        return c >= 0x4E00 && c <= 0x9FA5 && toPinyin(c) != null;
    }

    /** 汉字取第一个读音，其它字符原样 */
    public static String toPinyin(char c) {
        // Unlike TinyPinyin, which reads 〇 as LING, this returns any character outside
        // 0x4E00-0x9FA5 unchanged; inside, it takes pinyin4j's first reading, which for characters
        // with several readings can differ from TinyPinyin's.
        if (c < 0x4E00 || c > 0x9FA5) {
            return String.valueOf(c);
        }
        try {
            String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return all == null || all.length == 0 ? String.valueOf(c) : all[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return String.valueOf(c);
        }
    }

    /** 逐字转换，词典里的词（最长匹配）用词典读音；各字之间用 separator */
    public static String toPinyin(String str, String separator) {
        if (str == null) {
            return null;
        }
        List<String> parts = new ArrayList<>();
        int i = 0;
        while (i < str.length()) {
            String word = null;
            PinyinDict from = null;
            for (PinyinDict dict : dicts) {
                for (String w : dict.words()) {
                    if (str.startsWith(w, i) && (word == null || w.length() > word.length())) {
                        word = w;
                        from = dict;
                    }
                }
            }
            if (word != null) {
                for (String p : from.toPinyin(word)) {
                    parts.add(p);
                }
                i += word.length();
            } else {
                parts.add(toPinyin(str.charAt(i)));
                i++;
            }
        }
        return String.join(separator, parts);
    }
}
