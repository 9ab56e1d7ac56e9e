/*
 * Stand-in for the PLM platform's base of the collaboration modeler services: no design integration stands behind the
 * store, so each service an application does not override is refused.
 */
package com.calnera.vplmintegrationitf.impl;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import com.calnera.vplmintegrationitf.itf.IInternalCollaborationModelerServicesAbstraction;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;

import matrix.db.Context;

public class VPLMIntegInternalCollaborationModelerServicesAdapter implements IInternalCollaborationModelerServicesAbstraction {

    private static VPLMIntegException refused(String service) {
        return new VPLMIntegException("The collaboration service '" + service + "' is not supported: no design integration");
    }

    @Override
    public INavBusObject cloneObject(Context context, INavBusObject object, Hashtable<String, Object> inParams, Hashtable<String, Object> outParams)
            throws VPLMIntegException {
        throw refused("cloneObject");
    }

    @Override
    public List<INavBusObject> cloneObjects(Context context, List<INavBusObject> objects, Hashtable<String, Object> inParams, Hashtable<String, Object> outParams)
            throws VPLMIntegException {
        throw refused("cloneObjects");
    }

    @Override
    public INavBusObject createObject(Context context, Hashtable<String, Object> inParams, Hashtable<String, Object> outParams)
            throws VPLMIntegException {
        throw refused("createObject");
    }

    @Override
    public INavBusObject reviseObject(Context context, INavBusObject object, Hashtable<String, Object> inParams)
            throws VPLMIntegException {
        throw refused("reviseObject");
    }

    @Override
    public List<INavBusObject> reviseObjects(Context context, List<INavBusObject> objects, Hashtable<String, Object> inParams)
            throws VPLMIntegException {
        throw refused("reviseObjects");
    }

    @Override
    public void deleteObject(Context context, Hashtable<String, Object> inParams, List<INavBusObject> objects)
            throws VPLMIntegException {
        throw refused("deleteObject");
    }

    @Override
    public void modifyObject(Context context, INavBusObject object, Hashtable<String, Object> inParams, Hashtable<String, Object> attributes)
            throws VPLMIntegException {
        throw refused("modifyObject");
    }

    @Override
    public void modifyObject(Context context, INavBusObject object, Hashtable<String, Object> inParams, Hashtable<String, Object> attributes, Hashtable<String, Object> basics)
            throws VPLMIntegException {
        throw refused("modifyObject");
    }

    @Override
    public void modifyObject(Context context, INavBusObject object, Hashtable<String, Object> inParams, String attributeName, Object attributeValue)
            throws VPLMIntegException {
        throw refused("modifyObject");
    }

    @Override
    public void modifyRel(Context context, Hashtable<String, Object> inParams, INavBusConnection connection, Hashtable<String, Object> attributes)
            throws VPLMIntegException {
        throw refused("modifyRel");
    }

    @Override
    public void modifyRel(Context context, Hashtable<String, Object> inParams, INavBusConnection connection, String attributeName, String attributeValue)
            throws VPLMIntegException {
        throw refused("modifyRel");
    }

    @Override
    public INavBusConnection duplicateRel(Context context, Hashtable<String, Object> inParams, INavBusConnection connection)
            throws VPLMIntegException {
        throw refused("duplicateRel");
    }

    @Override
    public INavBusConnection insert(Context context, INavBusObject parent, INavBusObject child, Set<INavBusConnection> connectionsToReplace, Set<String> parentsToRemove, Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, IBLParameters parameters, Hashtable<String, Object> options)
            throws VPLMIntegException {
        throw refused("insert");
    }

    @Override
    public INavBusConnection replace(Context context, INavBusObject parent, Set<INavBusConnection> connectionsToReplace, INavBusConnection connection, Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, IBLParameters parameters, Hashtable<String, Object> options)
            throws VPLMIntegException {
        throw refused("replace");
    }

    @Override
    public int delete(Context context, List<INavBusConnection> connections, Hashtable<String, Object> options)
            throws VPLMIntegException {
        throw refused("delete");
    }
}
