/*
 * Stand-in for the PLM platform's exchange (XPG) adaptor mapping services: decoding the identifiers kept in
 * mapping objects. The encoding is the adaptor's own and is not known here: no identifier decodes (null).
 */
package com.ds.enovia.XPG.AdaptorInfra.Util;

public class XPGAdaptorInfraMappingServices {

    public static String fromTargetIDToPhysical(String[] targetId) {
        return null;
    }

    public static String parseSourceIdentifier(String providerSourceId, String sourceIdentifier) {
        return null;
    }
}
