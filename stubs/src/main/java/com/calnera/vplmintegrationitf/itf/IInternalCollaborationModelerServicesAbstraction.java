/*
 * Stand-in for the PLM platform's collaboration modeler extension point: an application's services that the design
 * integration calls to create, clone, revise, modify and delete its objects and connections when they are
 * synchronized with the design side.
 */
package com.calnera.vplmintegrationitf.itf;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;

import matrix.db.Context;

public interface IInternalCollaborationModelerServicesAbstraction {

    INavBusObject cloneObject(Context context, INavBusObject object, Hashtable<String, Object> inParams,
            Hashtable<String, Object> outParams) throws VPLMIntegException;

    List<INavBusObject> cloneObjects(Context context, List<INavBusObject> objects, Hashtable<String, Object> inParams,
            Hashtable<String, Object> outParams) throws VPLMIntegException;

    INavBusObject createObject(Context context, Hashtable<String, Object> inParams, Hashtable<String, Object> outParams)
            throws VPLMIntegException;

    INavBusObject reviseObject(Context context, INavBusObject object, Hashtable<String, Object> inParams)
            throws VPLMIntegException;

    List<INavBusObject> reviseObjects(Context context, List<INavBusObject> objects, Hashtable<String, Object> inParams)
            throws VPLMIntegException;

    void deleteObject(Context context, Hashtable<String, Object> inParams, List<INavBusObject> objects) throws VPLMIntegException;

    void modifyObject(Context context, INavBusObject object, Hashtable<String, Object> inParams,
            Hashtable<String, Object> attributes) throws VPLMIntegException;

    void modifyObject(Context context, INavBusObject object, Hashtable<String, Object> inParams,
            Hashtable<String, Object> attributes, Hashtable<String, Object> basics) throws VPLMIntegException;

    void modifyObject(Context context, INavBusObject object, Hashtable<String, Object> inParams, String attributeName,
            Object attributeValue) throws VPLMIntegException;

    void modifyRel(Context context, Hashtable<String, Object> inParams, INavBusConnection connection,
            Hashtable<String, Object> attributes) throws VPLMIntegException;

    void modifyRel(Context context, Hashtable<String, Object> inParams, INavBusConnection connection, String attributeName,
            String attributeValue) throws VPLMIntegException;

    INavBusConnection duplicateRel(Context context, Hashtable<String, Object> inParams, INavBusConnection connection)
            throws VPLMIntegException;

    INavBusConnection insert(Context context, INavBusObject parent, INavBusObject child,
            Set<INavBusConnection> connectionsToReplace, Set<String> parentsToRemove,
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, IBLParameters parameters,
            Hashtable<String, Object> options) throws VPLMIntegException;

    INavBusConnection replace(Context context, INavBusObject parent, Set<INavBusConnection> connectionsToReplace,
            INavBusConnection connection, Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes,
            IBLParameters parameters, Hashtable<String, Object> options) throws VPLMIntegException;

    int delete(Context context, List<INavBusConnection> connections, Hashtable<String, Object> options) throws VPLMIntegException;
}
