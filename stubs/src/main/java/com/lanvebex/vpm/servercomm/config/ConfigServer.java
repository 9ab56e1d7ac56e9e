/* Stand-in for the reference to the configuration server (configuration handlers of variability spaces). The stand-in
 * has no configuration server: every request fails with ENOVGeneralException. */
package com.lanvebex.vpm.servercomm.config;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

public class ConfigServer {

    private static ENOVGeneralException noServer(String request) {
        return new ENOVGeneralException("Configuration request '" + request
                + "' needs the configuration server: the stand-in has none");
    }

    /** The filters of the configuration handler of that name. */
    public FilterValue[] getCHFilter(Node vsNode, Node cvNode, String name) throws ENOVGeneralException {
        throw noServer("getCHFilter");
    }

    /** Adds (or edits, by the mode) the configuration handler; answers it. */
    public XNode addCH(Node vsNode, Node cvNode, FilterValue[] filters, String name, String description, String mode,
            Object context) throws ENOVGeneralException {
        throw noServer("addCH");
    }

    public void deleteCH(Node vsNode, Node cvNode, String name) throws ENOVGeneralException {
        throw noServer("deleteCH");
    }
}
