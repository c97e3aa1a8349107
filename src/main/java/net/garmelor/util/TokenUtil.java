package net.garmelor.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;

/**
 * Signs requests (md5 of the parameters, the salt and the time) and decrypts the data of the server's answers.
 */
public class TokenUtil {
    private static final String SALT = "GarmeLor@api#2023";
    /** The server's date of an answer, in UTC. */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getSalt() {
        return SALT;
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts data (Base64 of AES/CTR, see AESHelper) with the key that the answer's date gives:
     * characters 8 to 24 of md5(seconds of the date + salt).
     */
    @SuppressWarnings("unchecked")
    public static <T> T parserData(String data, String date) throws GeneralSecurityException, ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long seconds = format.parse(date).getTime() / 1000;
        Cipher cipher = AESHelper.initAESCipher(md5(seconds + SALT).substring(8, 24), Cipher.DECRYPT_MODE);
        return (T) new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
