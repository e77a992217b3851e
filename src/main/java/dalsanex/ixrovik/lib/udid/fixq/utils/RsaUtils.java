/*
 * Encrypts a string with an RSA public key using PKCS#1 v1.5 padding, splitting long input into
 * blocks so any length fits.
 */
package dalsanex.ixrovik.lib.udid.fixq.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密
 */
public class RsaUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Encrypts the UTF-8 bytes of data with the Base64 (X.509) public key, in blocks of the
     * key size less the 11 bytes of PKCS#1 padding, and returns the cipher text in Base64 on
     * one line.
     */
    public static String encrypt(String publicKeyBase64, String data) throws Exception {
        byte[] keyBytes = Base64.decode(publicKeyBase64, Base64.DEFAULT);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Example: a 2048-bit modulus gives 256 - 11 = 245 plain bytes per block, so 600 bytes
        // become three blocks of 256 cipher bytes each.
        int blockSize = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - 11;
        byte[] plain = data.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty data skips the loop and returns an empty string; doFinal resets the cipher, so it
        // can be reused for the next block.
        for (int offset = 0; offset < plain.length; offset += blockSize) {
            out.write(cipher.doFinal(plain, offset, Math.min(blockSize, plain.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
