// Working replacement for com.rt.CharacterDecoder (the old sun.misc character decoder): decodes
// text back into bytes.
package com.rt;

import java.io.IOException;

public abstract class CharacterDecoder {
    /** Decodes the whole of text. */
    public abstract byte[] decodeBuffer(String text) throws IOException;
}
