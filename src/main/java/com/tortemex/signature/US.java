package com.tortemex.signature;

import com.tortemex.signature.v1.SignatureGenerator;

/**
 * Signs a request url: the url's own text is signed and the signature is appended as "sign", so
 * the url keeps its beginning.
 */
public final class US {

    private US() {
    }

    public static String sign(String url) {
        if (url == null) {
            return null;
        }
        String signature = new SignatureGenerator(url).sign(url);
        return url + (url.contains("?") ? "&" : "?") + "sign=" + signature;
    }
}
