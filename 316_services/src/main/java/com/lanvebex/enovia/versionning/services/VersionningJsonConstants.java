/*
 * Holds the JSON key strings for the version graph output: the item object, its versions array and
 * the semantic and id pair in each ancestor entry.
 */
package com.lanvebex.enovia.versionning.services;

public class VersionningJsonConstants {

    public static final String JSON_ITEM = "item";
    public static final String JSON_ID = "id";
    public static final String JSON_LABEL = "label";
    public static final String JSON_CODE = "code";
    public static final String JSON_VERSIONS = "versions";
    /**
     * The key contains a space, so clients must read it exactly as "creation date", not in a
     * camel-case or underscored form.
     */
    public static final String JSON_CREATIONDATE = "creation date";
    public static final String JSON_ANCESTORS = "ancestors";
    public static final String JSON_SEMANTIC = "semantic";
    public static final String JSON_MATURITY = "maturity";
    public static final String JSON_THUMBNAIL = "thumbnail";
    public static final String JSON_ICON = "icon";
}
