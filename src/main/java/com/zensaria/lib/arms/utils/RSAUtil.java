/*
 * Decrypts Base64 RSA ciphertext block by block with a Base64 PKCS#8 private key, joining the
 * pieces with ByteUtil. Every failure, including bad Base64, a wrong key or a malformed block, is
 * logged and turns into a null return.
 */
package com.zensaria.lib.arms.utils;

import android.util.Log;

import com.rt.BASE64Decoder;
import com.rt.CharacterDecoder;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

    /**
     * 用私钥解密
     *
     * @param privateKey
     * @param source
     * @return
     */
    public static String decrypt(String privateKey, String source) {
        String dest = null;
        try {
            CharacterDecoder decoder = new BASE64Decoder();
            byte[] bytesKey = decoder.decodeBuffer(privateKey);
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(bytesKey);
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey key = keyf.generatePrivate(priPKCS8);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] sources = decoder.decodeBuffer(source);
            int inputLen = sources.length;
            // Each RSA ciphertext block is as long as the key modulus, so 128 bytes matches a
            // 1024-bit key.
            final int PRIVATEKEY_LENGTH = 128;
            int offSet = 0;
            byte[] cache;
            int i = 0;
            byte[] answer = null;
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > PRIVATEKEY_LENGTH) {
                    cache = cipher.doFinal(ByteUtil.copyRange(sources, offSet, offSet + PRIVATEKEY_LENGTH));
                } else {
                    cache = cipher.doFinal(ByteUtil.copyRange(sources, offSet, inputLen));
                }
                answer = i == 0 ? cache : ByteUtil.concatBytes(answer, cache);
                i++;
                // Offsets step by 128: a 256-byte input decrypts slices 0–128 and 128–256, and a
                // shorter last slice runs to the end of the input.
                offSet = i * PRIVATEKEY_LENGTH;
            }
            // An empty source skips the loop and leaves answer null, so this line throws and the
            // method returns null.
            dest = new StringBuilder().append(new String(answer)).toString();
        } catch (Exception e) {
            Log.e("MD5", "is error at RSASecurityUtils decrypt message=" + e);
        }
        return dest;
    }
}
