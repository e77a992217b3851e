/*
 * DES encryption of strings to Base64 text and back: encrypt turns UTF-8 text into Base64
 * ciphertext, and decrypt reverses that through decryptBytes when given the same key string. Each
 * call builds its key and cipher afresh, so no state is shared.
 */
package com.zensaria.lib.arms.utils;

import android.text.TextUtils;

import com.rt.BASE64Decoder;
import com.rt.BASE64Encoder;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtil {

    /**
     * 解密字符串（DES）
     *
     * @param text 需要解密的字符串
     * @param keys 密钥
     * @return 解密出来的字符串
     * @throws Exception Exception
     */
    public static String decrypt(String text, String keys) throws Exception {
        if (TextUtils.isEmpty(text)){
            return  null;
        }
        BASE64Decoder decoder = new BASE64Decoder();
        byte[] buff = decoder.decodeBuffer(text);
        // The key is taken as UTF-8 bytes. DESKeySpec needs at least 8 bytes and uses only the
        // first 8, so a shorter key throws InvalidKeyException.
        byte[] data = decryptBytes(buff, keys.getBytes("utf-8"));
        // The plaintext is rebuilt with the platform default charset, which is UTF-8 on Android,
        // matching the encoding encrypt uses.
        return new String(data);
    }

    /**
     * 解密bytes（DES）
     *
     * @param bytes bytes
     * @param key   密钥
     * @return 解密形成的bytes
     * @throws Exception Exception
     */
    public static byte[] decryptBytes(byte[] bytes, byte[] key) throws Exception {
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key2 = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key2, sr);
        return cipher.doFinal(bytes);
    }
    /**
     * 加密字符串
     *
     * @param src
     *            需要加密的字符串
     * @param password
     *            密钥
     * @return 加密完成的字符串
     * @throws Exception
     */
    public static String encrypt(String src, String password) throws Exception {
        // A null or empty password returns src unchanged, with no encryption or Base64 encoding.
        if (password == null || password.length() == 0) {
            return src;
        }
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        Cipher cipher = Cipher.getInstance("DES");
        // getBytes() uses the platform default charset here, and fewer than 8 key bytes throws
        // InvalidKeyException.
        DESKeySpec dks = new DESKeySpec(password.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        cipher.init(Cipher.ENCRYPT_MODE, key, sr);
        // 加密，返回byte字节
        byte encryptedData[] = cipher.doFinal(src.getBytes("UTF-8"));
        BASE64Encoder encoder = new BASE64Encoder();
        String encryptStr = encoder.encode(encryptedData);
        return encryptStr;
    }
}
