/*
 * Byte array helpers that return fresh arrays, or null for null input. RSAUtil uses them to cut
 * ciphertext into blocks and join the decrypted pieces.
 */
package com.zensaria.lib.arms.utils;

public class ByteUtil {

    /**
     * A null side gives a copy of the other, so two nulls give null; for example, {1,2} and {3}
     * give {1,2,3}.
     */
    public static byte[] concatBytes(byte[] array1, byte[] array2) {
        int length = 0;
        if (array1 == null) {
            return copyBytes(array2);
        }

        if (array2 == null) {
            return copyBytes(array1);
        }

        byte[] destination = new byte[array1.length + array2.length];
        length = array1.length;
        System.arraycopy(array1, 0, destination, 0, array1.length);
        System.arraycopy(array2, 0, destination, length, array2.length);
        return destination;
    }

    public static byte[] copyBytes(byte[] src) {
        if (src == null) {
            return null;
        }
        return src.clone();
    }

    /**
     * end is exclusive; a start below 0 becomes 0, and an end past the array is cut to its length.
     * An empty or inverted range gives an empty array. For example, with length 5, start 3 and end
     * 10 copy indexes 3 and 4, while start 7 gives length -2 and an empty array.
     */
    public static byte[] copyRange(byte[] data, int start, int end) {
        if (data == null) {
            return null;
        }
        int newStart, newLength;
        newStart = 0;
        if (start < 0) {
            newStart = 0;
        } else {
            newStart = start;
        }
        if (end > data.length) {
            newLength = data.length - newStart;
        } else {
            newLength = end - newStart;
        }
        if (newLength <= 0) {
            return new byte[0];
        }
        byte[] rt = new byte[newLength];
        System.arraycopy(data, newStart, rt, 0, newLength);
        return rt;
    }
}
