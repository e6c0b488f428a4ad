/*
 * Encrypts and decrypts licence text with TripleDES, using a key made from the string's bytes in
 * the platform default charset. The String methods wrap the ciphertext in Base64, and the stream
 * methods do the same cipher setup over an open stream. Each call builds a fresh Cipher, so calls
 * share no state. It also flattens Properties into one delimited key=value line, the form
 * LicenceData turns back into lines after decrypting.
 */
package com.jallanor.ac.licence;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Decryption license syntax <br>
 * key = ruleKeyName:validdata,validdata,validdata;ruleKeyName:validdata; <br>
 * In code, license rule is searched by ruleKeyName and then send OpUser for processing.
 * 
 */
public class CipherUtil {

    /**
     * Default key copied into LicenceManager.seedKey; its bytes form the TripleDES key, and
     * checkKeyLenght tests whether they number 24.
     */
    public static final String SEED_KEY = "REPLACE_WITH_24_BYTE_KEY";

    /**
     * Encrypts with encrypt3Des, then Base64-encodes the bytes so the result can be stored as
     * text; decrypt undoes both steps in reverse order.
     */
    public static String encrypt(String seedKey, String payload) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException {
        return new String(Base64.encodeBase64(encrypt3Des(seedKey, payload)));
    }

    public static String decrypt(String seedKey, String payload) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException {
        // Plaintext bytes become a String in the platform default charset, which matches
        // payload.getBytes in encrypt3Des only when both sides share that charset.
        return new String(decrypt3Des(seedKey, Base64.decodeBase64(payload)));
    }

    public static byte[] encrypt3Des(String seedKey, String payload) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException {
        // "TripleDES" with no mode or padding leaves both to the provider's defaults, so every
        // method here uses the same transformation string to stay compatible.
        SecretKeySpec keySpec = new SecretKeySpec(seedKey.getBytes(), "TripleDES");
        Cipher cipher = Cipher.getInstance("TripleDES");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        return cipher.doFinal(payload.getBytes());
    }

    public static byte[] decrypt3Des(String seedKey, byte[] payload) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(seedKey.getBytes(), "TripleDES");
        Cipher cipher = Cipher.getInstance("TripleDES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        // A wrong key or altered ciphertext normally shows up here as BadPaddingException, which
        // the caller must handle.
        return cipher.doFinal(payload);
    }

    public static CipherOutputStream encryptStream(String seedKey, OutputStream content) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(seedKey.getBytes(), "TripleDES");
        Cipher cipher = Cipher.getInstance("TripleDES");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        // The returned stream holds the cipher; the final padded block is written only when the
        // caller closes it.
        return new CipherOutputStream(content, cipher);
    }

    public static CipherInputStream decryptStream(String seedKey, InputStream content) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(seedKey.getBytes(), "TripleDES");
        Cipher cipher = Cipher.getInstance("TripleDES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        // Plaintext is produced as the caller reads, and the final block is processed only once
        // the underlying stream reaches its end.
        return new CipherInputStream(content, cipher);
    }

    /**
     * Writes each entry as key=value, with the delimiter between entries but not after the last.
     * Order follows the Properties entry set, not insertion order: {a=1, b=2} with "!" yields
     * "a=1!b=2" or "b=2!a=1". An empty Properties yields "".
     */
    public static String flattenPropertiesAddDelimiter(Properties p, String delimiter) {
        StringBuilder sb = new StringBuilder();

        Set<Map.Entry<Object, Object>> entrySet = p.entrySet();
        Iterator<Map.Entry<Object, Object>> i = entrySet.iterator();

        while (i.hasNext()) {
            Map.Entry<Object, Object> next = i.next();
            sb.append(next.getKey());
            sb.append("=");
            sb.append(next.getValue());
            if (i.hasNext()) {
                sb.append(delimiter);
            }
        }

        return sb.toString();
    }

    /**
     * Counts bytes in the default charset, not characters, so a 24-character key containing
     * multi-byte characters returns false.
     */
    public static boolean checkKeyLenght(String seedkey) {
        if (seedkey.getBytes().length != 24) {
            return false;
        }
        return true;
    }

}
