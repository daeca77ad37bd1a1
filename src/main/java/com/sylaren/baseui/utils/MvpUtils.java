/*
 * Helpers for creating presenters by reflection and for building request signatures.
 */
package com.sylaren.baseui.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MvpUtils {

    /** 按父类的第 i 个泛型参数创建实例（presenter 都有无参构造） */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        try {
            // The type argument must be a plain class; a parameterized one fails the cast, and any
            // failure prints the stack trace and returns null.
            Type type = ((ParameterizedType) o.getClass().getGenericSuperclass()).getActualTypeArguments()[i];
            return ((Class<T>) type).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** RFC 3986 编码：空格为 %20，* 编码，~ 不编码 */
    public static String percentEncode(String value) {
        if (value == null) return "";
        return URLEncoder.encode(value, StandardCharsets.UTF_8)
                .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    /** 签名：对 "k=v&..."（值已编码、按键排序）加上令牌取 MD5，小写十六进制 */
    public static String getSignKey(String params, String token) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((params + token).getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest positive, and %032x pads leading zeros to 32 hex digits.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
