package com.samsung.rms.retailagent.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import com.samsung.rms.retailagent.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption decryption utils.
 */

public class CryptoUtils {
    /**
     * Data format: a one-block random IV followed by AES/CBC/PKCS5 ciphertext.
     */
    private static final String LOG_TAG = "CryptoUtils";
    private static final String AES_ALGORITHM = "AES";
    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * The key is the first 16 bytes of SHA-256 of the UTF-8 password, giving AES-128; the other 16
     * digest bytes are dropped. A null password throws NullPointerException.
     */
    private static SecretKeySpec deriveKey(String password) throws NoSuchAlgorithmException, UnsupportedEncodingException, NoSuchPaddingException {
        //derive the AES key from the SHA-256 digest of the password
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(password.getBytes("UTF-8"));
        byte[] key = new byte[16];//128bits
        System.arraycopy(messageDigest.digest(), 0, key, 0, key.length);
        return new SecretKeySpec(key, AES_ALGORITHM);
    }

    private static InputStream decryptStream(InputStream inStream, SecretKeySpec key) throws IOException, InvalidKeyException, InvalidAlgorithmParameterException {
        try {
            final Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            int readSize;
            // The IV is one cipher block, 16 bytes for AES, taken from the head of the stream.
            byte[] iv = new byte[cipher.getBlockSize()];
            try {
                readSize = inStream.read(iv);
                // Only end of stream is treated as an error here.
                if (readSize == -1) {
                    System.out.println("decryptStream() readsize is -1, return null");
                    return null;
                }
            } catch (IndexOutOfBoundsException e) {
                System.out.println("decryptStream(): " + e);
                return null;
            }
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
            // The remaining bytes are ciphertext, decrypted lazily as the returned stream is read.
            return new CipherInputStream(inStream, cipher);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        // Returns null when the cipher is unavailable; callers then fail on the null stream.
        return null;
    }

    private static OutputStream encryptStream(OutputStream outStream, SecretKeySpec key) throws IOException, InvalidKeyException, InvalidAlgorithmParameterException {
        try {
            final Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            byte[] iv = new byte[cipher.getBlockSize()];
            SecureRandom rand = new SecureRandom();
            // A fresh random IV per message makes equal inputs encrypt to different outputs.
            rand.nextBytes(iv);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            // The IV is written in clear ahead of the ciphertext so decryptStream can read it back
            // from the front.
            outStream.write(iv);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
            return new CipherOutputStream(outStream, cipher);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static byte[] getBytesFromInputStream(InputStream is) throws IOException
    {
        //Magic method to convert inputstream to bytes
        try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[0xFFFF]; //0xFFFF = 65535
            for (int len; (len = is.read(buffer)) != -1;) {
                os.write(buffer, 0, len);
            }
            os.flush();
            return os.toByteArray();
        }
    }

    /** Encrypt data using AES encryption with given password and return encrypted data as byte[]
     *
     * @param clear - byte[] to be encrypted
     * @param password - string password
     * @return encrypted byte[]
     * @throws Exception - generically thrown exception
     */
    public static byte[] encrypt(byte[] clear, String password) throws Exception {
        ByteArrayOutputStream encryptedStream = new ByteArrayOutputStream();
        OutputStream encrypted = encryptStream(encryptedStream, deriveKey(password));
        // Output size is 16 IV bytes plus the input padded up to the next 16-byte block. For
        // example, 5 bytes give 16+16=32, and 16 bytes give 16+32=48.
        encrypted.write(clear);
        // close() writes the final padded block; without it the output stops at the last whole
        // block written.
        encrypted.close();
        return encryptedStream.toByteArray();
    }

    /** Encrypt data using AES encryption with given password and return encrypted data as Base64 string
     *
     * @param clear - string data to be encrypted
     * @param password - string password
     * @return - Encrypted data in base64 Encoded string
     */
    public static String encrypt(String clear, String password) {
        ByteArrayOutputStream encryptedStream = new ByteArrayOutputStream();
        try {
            OutputStream encrypted = encryptStream(encryptedStream, deriveKey(password));
            // getBytes() uses the default charset, the same charset decrypt uses to build its
            // String.
            encrypted.write(clear.getBytes());
            encrypted.close();
        } catch (NoSuchAlgorithmException e) {
            Log.e(LOG_TAG, "NoSuchAlgorithmException: " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "UnsupportedEncodingException: " + e.getMessage());
        } catch (NoSuchPaddingException e) {
            Log.e(LOG_TAG, "NoSuchPaddingException: " + e.getMessage());
        } catch (InvalidKeyException e) {
            Log.e(LOG_TAG, "InvalidKeyException: " + e.getMessage());
        } catch (IOException e) {
            Log.e(LOG_TAG, "IOException: " + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            Log.e(LOG_TAG, "InvalidAlgorithmParameterException: " + e.getMessage());
        }
        // Errors are logged, not thrown, and whatever reached the buffer is still Base64 encoded.
        // The result can be an empty string but not null.
        byte[] encrypted = encryptedStream.toByteArray();
        // NO_WRAP keeps the output on one line. For example, 32 encrypted bytes become 44
        // characters.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /** Decrypt data using AES encryption with given password and return decrypted data as byte[]
     *
     * @param encrypted - byte[] to be decrypted
     * @param password - string password
     * @return decrypted byte[]
     * @throws Exception - generically thrown exception
     */
    public static byte[] decrypt(byte[] encrypted, String password) throws Exception {
        SecretKeySpec key = deriveKey(password);
        InputStream encryptedStream = new ByteArrayInputStream(encrypted);
        InputStream decrypted = decryptStream(encryptedStream, key);
        // A wrong password usually shows up here, while reading, when the final padding check
        // fails.
        return getBytesFromInputStream(decrypted);
    }

    /** Decrypt AES encrypted data comming in Base64 encoded string and decrypt using given password. Return decrypted data as string
     *
     * @param encryptedbase64 - string base64 encoded data to be decrypted
     * @param password - string password
     * @return return decrypted data as string
     */
    public static String decrypt(String encryptedbase64, String password) {
        // Starts empty, so bad Base64, a wrong password or a null stream yields an empty string
        // rather than null.
        byte[] decrypted = new byte[0];
        try {
            byte [] encrypted = Base64.decode(encryptedbase64, Base64.NO_WRAP);
            decrypted = decrypt(encrypted, password);
        } catch (Exception e) {
            Log.e(LOG_TAG,"Exception: " + e.getMessage());
        }
        // Decoded with the default charset, matching encrypt's getBytes().
        return new String(decrypted);
    }
}
