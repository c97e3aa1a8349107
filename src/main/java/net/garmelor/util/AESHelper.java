/*
 * Builds javax.crypto Cipher objects for AES in CTR mode without padding, from the class's fixed
 * initialization vector and a caller-supplied string key; FILE_KEY is the key the Javadoc ties to
 * the encrypted popup animations. Callers pass Cipher.ENCRYPT_MODE or DECRYPT_MODE and then stream
 * data through the returned cipher.
 */
package net.garmelor.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @description: AES加密解密帮助类
 */
public class AESHelper {
    /**
     * 加密算法
     */
    public static final String AES_ALGORITHM = "AES";
    /**
     * 加解密算法/加密模式/填充类型
     */
    public static final String AES_TRANSFORMATION = "AES/CTR/NoPadding";

    /**
     * 16字节初始化向量
     */
    public static final String VIPARA = "1231231241241243";

    /**
     * 加密的弹窗动画（.scc 的 GIF 与视频）所用的密钥
     */
    public static final String FILE_KEY = "garmelor@popup16";

    private static final String TAG = "AESHelper";


    /**
     * 初始化AES Cipher
     *
     * @param aesKey     密钥
     * @param cipherMode 工作模式
     * @return 初始化后的 Cipher；出错时可能为 null 或未初始化
     */
    public static Cipher initAESCipher(String aesKey, int cipherMode) {
        // Stays null if Cipher.getInstance throws; if only init throws, the Cipher exists but is
        // uninitialized, and using it raises IllegalStateException.
        Cipher localCipher = null;
        // Both byte arrays come from String.getBytes with the platform default charset; the IV
        // must be 16 bytes and the key 16, 24 or 32 bytes, or init throws and is caught below. A
        // null aesKey throws NullPointerException, which is not caught.
        try {
            // 16字节初始化向量
            IvParameterSpec vipara = new IvParameterSpec(VIPARA.getBytes());
            // AES密钥
            SecretKeySpec keyspec = new SecretKeySpec(aesKey.getBytes(), "AES");
            // CTR turns AES into a keystream XOR, so encryption and decryption are the same
            // operation and output length equals input length; NoPadding therefore accepts any
            // input length.
            localCipher = Cipher.getInstance(AES_TRANSFORMATION);
            localCipher.init(cipherMode, keyspec, vipara);
        } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
            // Each failure is only printed; none of these checked exceptions reaches the caller.
            localNoSuchAlgorithmException.printStackTrace();
        } catch (NoSuchPaddingException localNoSuchPaddingException) {
            localNoSuchPaddingException.printStackTrace();
        } catch (InvalidKeyException localInvalidKeyException) {
            localInvalidKeyException.printStackTrace();
        } catch (InvalidAlgorithmParameterException localInvalidAlgorithmParameterException) {
            localInvalidAlgorithmParameterException.printStackTrace();
        }
        return localCipher;
    }

}
