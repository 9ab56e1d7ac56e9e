package com.lanvebex.enovia.unifiedchange.jsonbuilders;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Basic set of method to convert an Object or Object(s) into a Json
 */
public class ToJsonUtils {

    /**
     * Logger for this class.
     */
    private final static XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    /**
     * Possible outcomes of checking whether an object can be reached.
     */
    public static enum ObjectAccessibility {

        ACCESSIBLE,
        UNACCESSIBLE,
        NOT_FOUND
    }

    /**
     * Possible outcomes of checking whether a relationship can be reached; INTENT_VERSION_REL
     * marks a case distinct from plain access.
     */
    public static enum RelationshipAccessibility{
        ACCESSIBLE,
        INTENT_VERSION_REL,
        UNACCESSIBLE,
        NOT_FOUND
    }

    /**
     * Select key for items
     */
    public final static String ITEM_SELECT_KEY = "items";

    public static String marshallPid (String originalValue){
        // This is the reverse of unmarshallPid: marshallPid("x") gives "pid:x", and unmarshallPid
        // turns it back into "x".
        return "pid" + ":" + originalValue;
    }

    public static String marshallRpid (String originalValue){
        // This adds the "rpid" prefix; unmarshallPid removes it the same way, since it cuts at the
        // first ':'.
        return "rpid" + ":" + originalValue;
    }

}
