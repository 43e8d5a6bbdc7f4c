package dy.pay.wxpay;

import java.security.MessageDigest;

public class MD5 {

    /** Upper-case hex MD5 of buffer, the form of a WeChat pay sign. */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
