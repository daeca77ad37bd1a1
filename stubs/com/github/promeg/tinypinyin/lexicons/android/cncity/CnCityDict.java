// Stand-in for TinyPinyin's city lexicon (com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict): a few city names whose first pinyin4j reading is wrong.
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinDict;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CnCityDict implements PinyinDict {
    private static CnCityDict instance;
    private final Map<String, String[]> map = new HashMap<>();

    private CnCityDict() {
        put("重庆", "CHONG QING");
        put("长沙", "CHANG SHA");
        put("长春", "CHANG CHUN");
        put("厦门", "XIA MEN");
        put("蚌埠", "BENG BU");
        put("六安", "LU AN");
        put("乐清", "YUE QING");
        put("丽水", "LI SHUI");
        put("番禺", "PAN YU");
        put("莘县", "SHEN XIAN");
        put("单县", "SHAN XIAN");
    }

    private void put(String word, String pinyin) {
        map.put(word, pinyin.split(" "));
    }

    /**
     * Context is unused here; TinyPinyin's version reads a full city list from app assets through
     * it.
     */
    public static synchronized CnCityDict getInstance(Context context) {
        if (instance == null) {
            instance = new CnCityDict();
        }
        return instance;
    }

    @Override
    public Set<String> words() {
        return map.keySet();
    }

    @Override
    public String[] toPinyin(String word) {
        return map.get(word);
    }
}
