/*
 * Stand-in for the PLM platform's base of the connection authoring services: the platform's own connection authoring
 * does not stand behind the store, so each service an application does not override is refused.
 */
package com.lanvebex.platform.model.implement;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;

import matrix.db.Context;

public class InternalConnectionAuthoringServicesAdapter implements IInternalConnectionAuthoringServices {

    private static CommonWebException refused(String service) {
        return new CommonWebException("", new String[] {service}, "The connection authoring service '" + service + "' is not supported");
    }

    @Override
    public int delete(Context context, INavBusConnection connection, Hashtable<String, Object> options) throws CommonWebException {
        throw refused("delete");
    }

    @Override
    public int delete(Context context, List<INavBusConnection> connections, Hashtable<String, Object> options) throws CommonWebException {
        throw refused("delete");
    }

    /** Inserts one connection a wrapper. */
    public List<INavBusConnection> insert(Context context, List<NavBusConnectionWrapperInfo> connections, IBLParameters parameters,
            Hashtable<String, Object> options) throws CommonWebException {
        throw refused("insert");
    }

    @Override
    public INavBusConnection insert(Context context, INavBusObject parent, INavBusObject child, Set<INavBusConnection> connectionsFrom,
            Set<String> connectionsTo, Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, IBLParameters parameters,
            Hashtable<String, Object> options) throws CommonWebException {
        throw refused("insert");
    }

    @Override
    public INavBusConnection reparent(Context context, INavBusObject newParent, INavBusConnection connection,
            Set<INavBusConnection> connectionsFrom, Set<INavBusConnection> connectionsTo,
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, IBLParameters parameters,
            Hashtable<String, Object> options) throws CommonWebException {
        throw refused("reparent");
    }

    @Override
    public INavBusConnection replace(Context context, INavBusObject newObject, Set<INavBusConnection> connectionsFrom,
            INavBusConnection oldConnection, Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes,
            IBLParameters parameters, Hashtable<String, Object> options) throws CommonWebException {
        throw refused("replace");
    }

    @Override
    public INavBusConnection duplicate(Context context, INavBusConnection connection, Hashtable<String, Object> options)
            throws CommonWebException {
        throw refused("duplicate");
    }

    /** Replaces the object at the connection's end by another of a kind of its type: how many connections changed. */
    public int replaceAlgorithmKindOf(Context context, INavBusConnection oldConnection, INavBusObject newObject,
            Hashtable<String, Object> options) throws CommonWebException {
        throw refused("replaceAlgorithmKindOf");
    }
}
