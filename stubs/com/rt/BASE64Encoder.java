// Working replacement for com.rt.BASE64Encoder (the old sun.misc encoder), on java.util.Base64:
// lines of 57 bytes (76 characters), each full line ended by a line break.
package com.rt;

import java.util.Arrays;
import java.util.Base64;

public class BASE64Encoder {
    private static final int BYTES_PER_LINE = 57;

    public String encode(byte[] data) {
        StringBuilder out = new StringBuilder();
        for (int offset = 0; offset < data.length; offset += BYTES_PER_LINE) {
            int end = Math.min(data.length, offset + BYTES_PER_LINE);
            out.append(Base64.getEncoder().encodeToString(Arrays.copyOfRange(data, offset, end)));
            if (end - offset < BYTES_PER_LINE) {
                break;
            }
            out.append('\n');
        }
        return out.toString();
    }
}
