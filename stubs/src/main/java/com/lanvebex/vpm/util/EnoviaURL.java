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

    /** The address of the expanded node's object (its last node): its "uuid" argument, as getUUID reads it. */
    public static String CreateURLfromXNode(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnode) {
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node node = xnode.Nodes[xnode.Nodes.length - 1];
        StringBuilder hex = new StringBuilder();
        for (byte b : node.UUID == null ? new byte[0] : node.UUID) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return "http://" + com.lanvebex.catweb.base.util.CommonSupport.getServerHost() + "/" + node.Type + "?uuid=" + hex;
    }
}
