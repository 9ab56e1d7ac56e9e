/* Stand-in for the client platform's model of an identity card: it writes a modified object to the VPM server; the
 * stand-in has no server, so nothing is written and no object comes back (null). */
package com.lanvebex.vpm.base.link.model;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class IdentityCardModel {

    public XNode updateObject(XNode node) {
        return null;
    }
}
