// Working replacement for com.rt.BASE64Decoder (the old sun.misc decoder), on java.util.Base64:
// MIME Base64, line breaks and other characters outside the alphabet skipped.
package com.rt;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder extends CharacterDecoder {
    @Override
    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
