/*
 * Turns text into a 32-character lower-case hex MD5 string, logging the problem and returning an
 * empty string on any exception.
 */
package com.fendatro.reporter.util;

import java.security.MessageDigest;

public class ReportUtil {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of text.
     */
    public static String getMD5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, printed "ff", and
                // %02x pads a byte of 5 to "05".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            Logger.e("md5 failed: " + e);
            return "";
        }
    }
}
