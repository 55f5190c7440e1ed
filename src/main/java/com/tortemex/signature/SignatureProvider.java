package com.tortemex.signature;

/**
 * Signs a text (such as a request url or a device id) so that the server can tell it was sent by
 * this app.
 */
public interface SignatureProvider {

    String sign(String uuid);

    /** The text this provider was made for. */
    String getSource();
}
