/* Stand-in for the client platform's reading of an object's lock status from the VPM server: the stand-in has no
 * VPM server, so no lock is held on any object (unlocked). */
package com.lanvebex.vpm.base.util;

import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class BOLockStatusUtility {

    public static BOLockStatus getLockStatus(XNode node) {
        return new BOLockStatus("unlocked", null);
    }
}
