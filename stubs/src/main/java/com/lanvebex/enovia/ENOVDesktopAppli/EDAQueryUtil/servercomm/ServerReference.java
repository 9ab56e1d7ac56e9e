/* Stand-in for the desktop query utility's reference to the VPM server (messages of the variant editors' server
 * component): the stand-in has no VPM server, so every message fails with ENOVGeneralException, which its callers
 * report to the user. */
package com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.servercomm;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

public class ServerReference {

    public XNode[] sendMessageToServer(String message) throws ENOVGeneralException {
        throw noServer(message);
    }

    public XNode[] sendMessageToServer(String message, XNode parameter) throws ENOVGeneralException {
        throw noServer(message);
    }

    public XNode[] sendMessageToServer(String message, XNode[] parameters) throws ENOVGeneralException {
        throw noServer(message);
    }

    private ENOVGeneralException noServer(String message) {
        return new ENOVGeneralException("Message '" + message + "' needs the VPM server: the stand-in has none");
    }
}
