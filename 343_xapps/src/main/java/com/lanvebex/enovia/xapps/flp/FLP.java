/*
 * Gives each FLP enum constant a type name, held in a one-entry map that a static helper builds.
 * The constructor copies that map, and getType reads its "type" entry.
 */
package com.lanvebex.enovia.xapps.flp;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is for Main FLP Constants
 *
 */
public abstract class FLP {

    /** The Constant KEY_TYPE. */
    private static final String KEY_TYPE = "type";

    /**
     * Enum for FLP Type info.
     */
    public enum TYPE {
        F(FLP.getF()),
        L(FLP.getL()),
        P(FLP.getP());

        /**
         * Each constant keeps its own copy of the entries, taken once when the enum is
         * initialised.
         */
        private Map<String, String> typeInfoMap = new HashMap<>();
        TYPE(Map<String, String> typeInfoMap) {
            this.typeInfoMap.putAll(typeInfoMap);
        }

        /**
         * Returns null if the map has no "type" entry, though each of the three helpers sets one.
         */
        public String getType () {
            return typeInfoMap.get(KEY_TYPE);
        }
    }

    static Map<String, String> getF() {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_TYPE, "RFLPLMFunctionalReference");
        return map;
    }

    static Map<String, String> getL() {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_TYPE, "RFLVPMLogicalReference");
        return map;
    }

    static Map<String, String> getP() {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_TYPE, "VPMReference");
        return map;
    }

}
