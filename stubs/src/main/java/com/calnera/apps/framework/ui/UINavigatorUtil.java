/* Stand-in for the PLM platform's navigator helper UINavigatorUtil: the stand-in serves no type icons. */
package com.calnera.apps.framework.ui;

import matrix.db.Context;

public class UINavigatorUtil {

    /** The icon file of a type in the given size; there are none here, so it is empty. */
    public static String getTypeIconProperty(Context context, String type, String size) {
        return "";
    }

    /** A random id of the length, in hexadecimal digits, from the named random number generator. */
    public static String generateRandomId(String algorithm, int length) throws java.security.NoSuchAlgorithmException {
        java.security.SecureRandom random = java.security.SecureRandom.getInstance(algorithm);
        StringBuilder id = new StringBuilder(length);
        while (id.length() < length) {
            id.append(Character.forDigit(random.nextInt(16), 16));
        }
        return id.toString();
    }
}
