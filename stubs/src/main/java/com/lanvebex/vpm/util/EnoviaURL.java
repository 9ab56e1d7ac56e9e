/* Stand-in for the client platform's portal URLs of objects: the object's UUID, from the URL's "uuid" argument
 * written as hexadecimal digits (null where the URL has none). */
package com.lanvebex.vpm.util;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.base.util.VpmUtilities;

public class EnoviaURL {

    public static byte[] getUUID(PortalURL url) {
        return VpmUtilities.stringToByteArray(url.getValueOfArgument("uuid"));
    }
}
