/*
 * Shared select name, MQL dump separator and released state name used by Term and Terminology.
 */
package com.lanvebex.enovia.xapps.dsbsd.V1.implementations.model;

public interface ModelConstants {
    public static final String SELECT_PHYSICAL_ID = "physicalid";
    public static final String MQL_DUMP_CHAR = ",";
    public static final String STATE_RELEASED = "Released";

}
