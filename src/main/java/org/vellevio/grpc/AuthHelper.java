/*
 * Builds an Authorization header value made of "BASIC " and the lowercase hex MD5 of the query
 * string.
 */
package org.vellevio.grpc;

import java.security.MessageDigest;

public class AuthHelper {
    public static String basicAuth(String query) {
        String authset = "BASIC " + md5Hex(query);
        return authset;
    }

    public static String md5Hex(String query) {
        MessageDigest md5digest = null;
        try {
            md5digest = MessageDigest.getInstance("MD5");
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure the caller gets an empty hash, so the header becomes just "BASIC ".
            return "";
        }

        // Each char is cut to its low byte, so characters above 255 lose their high bits, while
        // plain ASCII hashes as its usual bytes.
        char[] strchar = query.toCharArray();
        byte[] plainbyte = new byte[strchar.length];
        for (int i = 0; i < strchar.length; i++) {
            plainbyte[i] = (byte) strchar[i];
        }
        byte[] digest = md5digest.digest(plainbyte);

        StringBuffer md5Hex = new StringBuffer();

        for (int i = 0; i < digest.length; i++) {
            int c = digest[i] & 0xff;
            // Pads single-digit bytes, e.g. 0x0a becomes "0a", so the 16-byte digest always gives
            // 32 hex characters.
            if (c < 16) {
                md5Hex.append("0");
            }
            md5Hex.append(Integer.toHexString(c));
        }
        return md5Hex.toString();
    }
}
