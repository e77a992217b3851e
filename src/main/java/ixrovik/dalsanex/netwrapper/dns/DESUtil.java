/*
 * Converts strings to hex ciphertext and back with DES in ECB mode with PKCS5 padding. The fixed
 * key is built from a string's UTF-8 bytes. DNSCache encrypts the domain it sends and decrypts the
 * reply.
 */
package ixrovik.dalsanex.netwrapper.dns;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESUtil {
    private static Cipher cipher;

    static {
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    }

    /**
     * 解密
     *
     * @param src 数据源
     */
    public static String decrypt(String src) throws Exception {
        // DES是对称加密，使用的key相同
        SecretKeySpec key = new SecretKeySpec("<DES_KEY_PLACEHOLDER>".getBytes("utf-8"), "DES");
        cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // 正式执行解密操作
        byte[] n = cipher.doFinal(HexUtil.decodeHex(src));

        return new String(n);
    }

    /**
     * 加密
     *
     * @param src 数据源
     */
    public static String encrypt(String src) throws Exception {
        SecretKeySpec key = new SecretKeySpec("<DES_KEY_PLACEHOLDER>".getBytes("utf-8"), "DES");
        cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // 正式执行加密操作
        byte[] b = cipher.doFinal(src.getBytes("utf-8"));

        // PKCS5 pads to whole 8-byte blocks: a 5-byte input gives 8 bytes and 16 hex characters,
        // and an 8-byte input gives 16 bytes and 32 characters.
        return new String(HexUtil.encodeHex(b));
    }
}
