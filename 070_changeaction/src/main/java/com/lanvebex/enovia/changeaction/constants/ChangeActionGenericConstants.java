/*
 * Holds string constants for change keys, a transaction key and a REST header name; the compiler
 * inlines them into callers, so changing one needs those callers rebuilt.
 */
package com.lanvebex.enovia.changeaction.constants;

@Deprecated
public class ChangeActionGenericConstants {
    public static final String customDataChangeIdKey               = "Change Id";
    public static final String customDataChangeGroupIdKey          = "Change Group Id";
    public static final String headerRestChange                  = "DS-Change-Authoring-Context";
    public static final String transactionChangeIdKey              = "CHANGEID";
    public static final String customDataChangeAutomation               = "ChangeAutomation";
}
