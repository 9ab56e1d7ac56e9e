/*
 * Stand-in for the PLM platform's framework settings: the keys of emxSystem.properties on the classpath,
 * where a part provides one; a key that no such file holds answers null.
 */
package com.calnera.apps.domain.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import matrix.db.Context;

public class FrameworkProperties {

    public static String getProperty(Context context, String key) throws FrameworkException {
        Properties properties = new Properties();
        try (InputStream in = FrameworkProperties.class.getClassLoader().getResourceAsStream("emxSystem.properties")) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
        return properties.getProperty(key);
    }

    /** The same, without a context. */
    public static String getProperty(String key) throws FrameworkException {
        return getProperty(null, key);
    }

    /** The property split at the delimiter; empty where the key is not set. */
    public static matrix.util.StringList getTokenizedProperty(Context context, String key, String delimiter) throws FrameworkException {
        matrix.util.StringList tokens = new matrix.util.StringList();
        String value = getProperty(context, key);
        if (value != null) {
            for (String token : value.split(java.util.regex.Pattern.quote(delimiter))) {
                tokens.add(token.trim());
            }
        }
        return tokens;
    }
}
