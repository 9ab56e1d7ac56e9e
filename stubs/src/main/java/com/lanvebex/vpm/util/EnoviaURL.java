/* Stand-in for the client platform's portal URLs of objects: the object's UUID, from the URL's "uuid" argument
 * written as hexadecimal digits (null where the URL has none); whether it opens the document director's file (its
 * "docdir" argument is "true" or "1"). */
package com.lanvebex.vpm.util;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.base.util.VpmUtilities;

public class EnoviaURL {

    public static byte[] getUUID(PortalURL url) {
        return VpmUtilities.stringToByteArray(url.getValueOfArgument("uuid"));
    }

    public static boolean getDocDir(PortalURL url) {
        String docDir = url.getValueOfArgument("docdir");
        return docDir != null && (docDir.equals("1") || docDir.equalsIgnoreCase("true"));
    }
}
