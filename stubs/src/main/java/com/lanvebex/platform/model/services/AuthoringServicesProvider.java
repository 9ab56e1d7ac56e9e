/*
 * Stand-in for the PLM platform's authoring services. Creation inputs hold the class and the attribute values; an
 * inserted connection is a VPMInstance (the instance relationship the callers expand) from the parent to the child in
 * the store, carrying the wrapper's interfaces (each must exist in the store's schema) and attribute values under the
 * attributes' full names.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.itf.IReorderServices;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParameters;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParametersFactory;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;

import matrix.db.Store;

public class AuthoringServicesProvider {

    private static final String INSTANCE_RELATIONSHIP = "VPMInstance";

    public static IMdBusinessObjectInputParametersFactory getMdBOInputParametersFactoryFactory() {
        return (type, unused1, unused2, unused3, attributes, domainParameters) -> new IMdBusinessObjectInputParameters() {
            @Override
            public com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf getType() {
                return type;
            }

            @Override
            public Map<?, ?> getAttributes() {
                return attributes;
            }
        };
    }

    public static IConnectionAuthoringServices getConnectionAuthoringServices() {
        return (context, connections, unused, customizedParameters) -> {
            Store store = Store.get();
            List<INavBusConnection> created = new ArrayList<>();
            synchronized (store) {
                for (NavBusConnectionWrapperInfo connection : connections) {
                    for (String name : connection.getInterfaces()) {
                        if (!store.hasInterface(name)) {
                            throw new CommonWebException(CommonWebException.insertDoCreateFailed_ErrorCode, new String[] {name},
                                    "Interface '" + name + "' does not exist");
                        }
                    }
                }
                for (NavBusConnectionWrapperInfo connection : connections) {
                    Store.Rel rel = store.connect(INSTANCE_RELATIONSHIP, ((NavigationServicesProvider.NavBusObject) connection.getFrom()).objectId,
                            ((NavigationServicesProvider.NavBusObject) connection.getTo()).objectId, context.getUser());
                    rel.interfaces.addAll(connection.getInterfaces());
                    for (Map.Entry<?, ?> attribute : connection.getAttributes().entrySet()) {
                        rel.attributes.put(attribute.getKey().toString(), String.valueOf(attribute.getValue()));
                    }
                    created.add(NavigationServicesProvider.connection(rel.id));
                }
            }
            return created;
        };
    }

    public static IReorderServices getReorderServices() {
        return (context, children, options) -> {
        };
    }
}
