/*
 * Computes a file's MD5 by reading the file through MessageDigest in 8 KB chunks. Read errors and
 * algorithm errors are wrapped in IllegalStateException.
 */
package com.example.imxchm.api.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    /** 文件内容的 MD5（32 位小写十六进制） */
    public static String getMD5String(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) md5.update(buf, 0, n);
            // BigInteger with signum 1 keeps the digest non-negative, and %032x pads back the
            // leading zeros that BigInteger drops.
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
