/*
 * Stand-in for the PLM platform's connection authoring extension point: an application's services that the platform
 * calls to insert, reparent, replace, duplicate and delete its connections (instances).
 */
package com.lanvebex.platform.model.itf.nav;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;

import matrix.db.Context;

public interface IInternalConnectionAuthoringServices {

    int delete(Context context, INavBusConnection connection, Hashtable<String, Object> options) throws CommonWebException;

    int delete(Context context, List<INavBusConnection> connections, Hashtable<String, Object> options) throws CommonWebException;

    INavBusConnection insert(Context context, INavBusObject parent, INavBusObject child, Set<INavBusConnection> connectionsFrom,
            Set<String> connectionsTo, Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, IBLParameters parameters,
            Hashtable<String, Object> options) throws CommonWebException;

    INavBusConnection reparent(Context context, INavBusObject newParent, INavBusConnection connection,
            Set<INavBusConnection> connectionsFrom, Set<INavBusConnection> connectionsTo,
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, IBLParameters parameters,
            Hashtable<String, Object> options) throws CommonWebException;

    INavBusConnection replace(Context context, INavBusObject newObject, Set<INavBusConnection> connectionsFrom,
            INavBusConnection oldConnection, Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes,
            IBLParameters parameters, Hashtable<String, Object> options) throws CommonWebException;

    INavBusConnection duplicate(Context context, INavBusConnection connection, Hashtable<String, Object> options)
            throws CommonWebException;
}
