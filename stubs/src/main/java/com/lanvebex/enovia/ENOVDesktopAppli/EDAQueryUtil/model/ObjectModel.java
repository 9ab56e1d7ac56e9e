/* Stand-in for the desktop query utilities' object model: reads objects of the VPM server by their UUID. */
package com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.model;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

public class ObjectModel {

    /** The object of that UUID on the VPM server: no VPM server stands here, so none is found. */
    public static NlsXNode getXNodeByUUID(byte[] uuid) throws ENOVGeneralException {
        throw new ENOVGeneralException(1, "wObjectNotFound: no VPM server holds the object");
    }
}
