/*
 * Builds a short key by joining a string's length, its uppercase character count and the low ten
 * bits of its hash.
 */
package com.evronia.lib.common.utils;

public class HashUtils {
    public static int countUpperCase(String s) {

        int count = 0;
        for (char c : s.toCharArray()) if (Character.isUpperCase(c)) count++;
        return count;
    }


    public static int javaHashCode(String s) {

        int h = 0;
        if (s.toCharArray().length > 0) {
            for (int i = 0; i < s.toCharArray().length; i++) {
                // Same polynomial as String.hashCode, wrapping on overflow.
                h = 31 * h + s.toCharArray()[i];
            }
        }
        return h;
    }


    public static String computeKey(String s) {

        // "Ab": length 2, one uppercase, hash 65 * 31 + 98 = 2113, and 2113 & 1023 = 65, giving
        // "2165"; the mask keeps 0..1023 even when Math.abs leaves Integer.MIN_VALUE negative.
        return  s.length() + "" + countUpperCase(s) + (Math.abs(javaHashCode(s)) & 1023);
    }
}
