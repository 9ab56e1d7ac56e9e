/*
 * Stand-in for the PLM platform's xCAD exchange services (ENOX): the provider of its authoring services. Of these, the
 * dependency links are kept in the store: a link is a connection of its relation's base type (XCADBaseDependency)
 * from the pointing object to the pointed one, its CAD link type the attribute V_CADLinkType of that base type, its
 * properties attributes of their names; a component the store does not hold is refused. The other authoring services
 * (components, files, families) and the data processing services are not here: they are refused.
 */
package com.lanvebex.enox.authoring.services.itf.utility;

import com.lanvebex.enox.authoring.services.itf.def.v1.IENOXXCADAuthoringServices;
import com.lanvebex.enox.authoring.services.itf.def.v1.IENOXXCADDataProcessingServices;
import com.lanvebex.enox.common.services.itf.def.IENOXComponentId;
import com.lanvebex.enox.common.services.itf.def.IENOXContext;
import com.lanvebex.enox.common.services.itf.def.IENOXProperty;
import com.lanvebex.enox.common.services.itf.utility.ENOXRelationType;

import java.lang.reflect.Proxy;
import java.util.Map;

import matrix.db.Store;

public class ENOXAuthoringServicesProvider {

    public static IENOXXCADAuthoringServices getENOXXCADAuthoringServices(String version, String modelName) throws Exception {
        return (IENOXXCADAuthoringServices) Proxy.newProxyInstance(IENOXXCADAuthoringServices.class.getClassLoader(),
                new Class<?>[] {IENOXXCADAuthoringServices.class}, (proxy, method, arguments) -> {
                    if (!method.getName().equals("createXCADDependencyLinks")) {
                        throw new Exception("No xCAD authoring service " + method.getName() + " is known to the stand-in");
                    }
                    createDependencyLinks((IENOXComponentId) arguments[1], cast(arguments[2]));
                    return null;
                });
    }

    public static IENOXXCADDataProcessingServices getENOPSUXCADDataProcessingServices(String version, String modelName) throws Exception {
        throw new Exception("No xCAD data processing service is known to the stand-in");
    }

    /** Connects the pointing component to each pointed one, by each relation type, with the link's properties. */
    private static void createDependencyLinks(IENOXComponentId from, Map<IENOXComponentId, Map<ENOXRelationType, Map<String, IENOXProperty>>> links)
            throws Exception {
        Store store = Store.get();
        synchronized (store) {
            Store.Obj pointing = store.object(from.getPublicId());
            for (IENOXComponentId to : links.keySet()) {
                if (pointing == null || store.object(to.getPublicId()) == null) {
                    throw new Exception("No component " + (pointing == null ? from : to).getPublicId());
                }
            }
            links.forEach((to, types) -> types.forEach((type, properties) -> {
                Store.Rel rel = store.connect(type.getBaseType(), pointing.id, store.object(to.getPublicId()).id);
                rel.attributes.put(type.getBaseType() + ".V_CADLinkType", type.getName());
                properties.forEach((name, property) -> rel.attributes.put(name, property.getPropertyValue()));
            }));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object value) {
        return (T) value;
    }
}
