/*
 * Signs praise requests: buildSignedParams sends only t and o, with the plain params inside o;
 * decryptWithDefaultKey reverses the encryption, using the caller's token as the iv.
 */
package com.xy.praise;

import com.xy.common.data.XYConfig;
import com.xy.common.util.AESUtil;
import com.ys.soul.model.HttpParams;

/**
 * Signs the praise requests as the SDK signs its own: the params AES-encrypted with the default key,
 * the time in seconds as the iv.
 */
final class RequestSigner {

    static HttpParams buildSignedParams(StringBuilder params) {
        // The time in whole seconds as decimal text, e.g. 12345678 ms gives "12345"; this same
        // text is both the iv and the value sent as t.
        String t = System.currentTimeMillis() / 1000 + "";
        // A leading "&", left by callers that start every pair with it, is dropped: "&a=1&b=2" is
        // encrypted as "a=1&b=2".
        String plain = params.length() > 0 && params.charAt(0) == '&' ? params.substring(1) : params.toString();
        String o = "";
        try {
            o = AESUtil.Encrypt(plain, XYConfig.verify_KEY, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpParams signed = new HttpParams();
        signed.put("t", t);
        signed.put("o", o);
        return signed;
    }

    static String decryptWithDefaultKey(String payload, String token) throws Exception {
        return AESUtil.Decrypt(payload, XYConfig.verify_KEY, token);
    }
}
