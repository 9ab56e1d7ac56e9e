/* Stand-in for the client platform's interface of a screen shown in an object's identity card: it is given the
 * server it works with, says whether it applies to the selected object and is then given that object. */
package com.lanvebex.vpm.base.link;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public interface VPMIdentityCardInterface {

    void setServerParameters(String clientID, String serverID);

    boolean isEnabled(XNode xNode, VPMCurrentConfigContext selData);

    void setObject(XNode root, VPMCurrentConfigContext selData);
}
