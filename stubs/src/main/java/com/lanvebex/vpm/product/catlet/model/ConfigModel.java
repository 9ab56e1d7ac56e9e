/* Stand-in for the product editor's configuration model: the configuration (applicability, effectivities, views of a
 * product) of objects on the configuration server. The stand-in has no configuration server: every request fails with
 * ENOVGeneralException, except the lookups (domains, configuration views, objects), which find none. */
package com.lanvebex.vpm.product.catlet.model;

import java.util.Vector;

import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

public class ConfigModel {

    private static ENOVGeneralException noServer(String request) {
        return new ENOVGeneralException("Configuration request '" + request
                + "' needs the configuration server: the stand-in has none");
    }

    public ConfigModel() {
    }

    /** A model of that client on that server and marker server (the stand-in has no configuration server). */
    public ConfigModel(String clientID, String serverHost, String markerServer) {
    }

    /** The names of the domains of effectivities. */
    public String[] getListOfDomains() {
        return new String[0];
    }

    /** The object of that identifier and type: none is found without the configuration server (null). */
    public XNode getXNode(byte[] uid, String type) {
        return null;
    }

    /** The configuration views of the products: none is found without the configuration server. */
    public XNode[] getCVFromPRC(XNode[] products) {
        return new XNode[0];
    }

    /** The applicability of the objects, as an XML document. */
    public byte[] displayPtApplicability(XNode[] objects) throws ENOVGeneralException {
        throw noServer("displayPtApplicability");
    }

    public DomainEffectivityValues[] getSpecApplicability(XNode[] objects) throws ENOVGeneralException {
        throw noServer("getSpecApplicability");
    }

    public void setSpecApplicability(DomainEffectivity[] effectivities, XNode[] objects) throws ENOVGeneralException {
        throw noServer("setSpecApplicability");
    }
}
