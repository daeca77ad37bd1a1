/*
 * Independent static helpers that sign request parameters, run small checks, and hand work to
 * system services such as the package manager, media store and clipboard. setParams is the only
 * one that reads stored state (the TOKEN preference), and it writes into the caller's map.
 */
package com.example.imxchm.api.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.blankj.utilcode.util.SPStaticUtils;
import com.sylaren.baseui.utils.MvpUtils;

import java.util.Map;
import java.util.TreeMap;

public class Tools {

    /** 公共参数：时间戳，和对接口路径及全部参数（按键排序、值已编码）的签名 */
    public static void setParams(Map<String, String> map, String path) {
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        StringBuilder sb = new StringBuilder(path);
        // TreeMap sorts the keys, so the signed string does not depend on insertion order.
        // Example: path "/a" with keys b and a gives "/a&a=…&b=…&timestamp=…", with each value
        // percent-encoded. The timestamp is already in the map, and sign is added only afterwards.
        for (Map.Entry<String, String> e : new TreeMap<>(map).entrySet()) {
            sb.append('&').append(e.getKey()).append('=').append(MvpUtils.percentEncode(e.getValue()));
        }
        map.put("sign", MvpUtils.getSignKey(sb.toString(), SPStaticUtils.getString("TOKEN", "")));
    }

    /** 有内容时为 true */
    public static boolean hasText(String s) {
        return s != null && !s.isEmpty();
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isWeChatAppInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    /** 出生年份对应的生肖 */
    public static String getZodiac(int year) {
        // Year 2000 gives 2000 % 12 = 8, the ninth character, 龙. The year must be non-negative, or
        // the substring index goes out of range.
        return "猴鸡狗猪鼠牛虎兔龙蛇马羊".substring(year % 12, year % 12 + 1);
    }

    /** 保存到相册 */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "yq_" + System.currentTimeMillis(), null);
    }

    /** 复制到剪贴板 */
    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
