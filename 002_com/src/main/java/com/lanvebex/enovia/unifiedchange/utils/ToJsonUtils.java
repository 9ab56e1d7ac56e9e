package com.lanvebex.enovia.unifiedchange.utils;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Utility class for JSON output values
 */
public class ToJsonUtils
{

    private static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
    /**
     * Enum indicating if a type is not found, accessible or not accessible
     */
    public enum ObjectAccessibility {ACCESSIBLE, UNACCESSIBLE, NOT_FOUND};
    
    /**
     * Enum indicating if a relationship not found, accessible or not accessible
     */
    public enum RelationshipAccessibility {ACCESSIBLE, INTENT_VERSION_REL,UNACCESSIBLE, NOT_FOUND};

    /**
     * Key to select items in json
     */
    public static final String ITEM_SELECT_KEY = "items";

    /**
     * Reversed by FromJsonUtils.unmarshallPid, which keeps the text after the first colon.
     */
    public static String marshallPid(String pid) {
        return "pid:" + pid;
    }

    public static String marshallRpid(String rpid) {
        return "rpid:" + rpid;
    }


}
