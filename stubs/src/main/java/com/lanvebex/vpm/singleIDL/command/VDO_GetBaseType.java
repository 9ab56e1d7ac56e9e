/* Stand-in for the VPM server command that answers the base type of a type. The stand-in has no VPM server: it
 * knows no base type (null). */
package com.lanvebex.vpm.singleIDL.command;

public class VDO_GetBaseType {

    public static String getBaseType(String type) {
        return null;
    }
}
