/*
 * Symmetric text encryption used by StringUtils. Both directions build the same cipher from a key
 * string and an iv string, so both sides must use identical strings.
 */
package com.xy.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with Base64 (NO_WRAP) text. Key and iv strings are brought to 16 bytes:
 * their UTF-8 bytes, padded with '0' or cut.
 */
public class AESUtil {

    public static String Encrypt(String text, String key, String iv) throws Exception {
        // PKCS5 pads to whole 16-byte blocks: 5 bytes of text give 16 bytes, which is 24 Base64
        // characters.
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String Decrypt(String base64, String key, String iv) throws Exception {
        // A wrong key or iv, or altered text, usually fails the padding check and throws.
        byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(base64, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // to16 always returns 16 bytes, so the key is AES-128 whatever the string length.
        cipher.init(mode, new SecretKeySpec(to16(key), "AES"), new IvParameterSpec(to16(iv)));
        return cipher;
    }

    private static byte[] to16(String s) {
        byte[] src = s.getBytes(StandardCharsets.UTF_8);
        // copyOf fills missing bytes with 0 and cuts longer input at 16 bytes, possibly in the
        // middle of a multi-byte character. The loop then overwrites the zero fill with '0', so
        // "abc" becomes abc followed by thirteen '0' bytes.
        byte[] b = Arrays.copyOf(src, 16);
        for (int i = src.length; i < 16; i++) {
            b[i] = '0';
        }
        return b;
    }
}
