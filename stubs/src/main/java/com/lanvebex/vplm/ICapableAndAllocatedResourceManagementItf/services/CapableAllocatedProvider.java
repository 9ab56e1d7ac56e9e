/*
 * Stand-in for the PLM platform's provider of the capable and allocated resource services, on the store: a resource
 * link is an object of the store whose type is a link class (CandidateResourceScopeLink, the scope of a candidate
 * resource; DELAsmProcessCanUseCnx, a primary capable resource; or a type the schema derives from one), connected
 * (by a connection of any type) from the object it serves, its source (a production plan, an operation), and to the
 * resource it points to, its target. The navigation follows those connections; the authoring deletes no link.
 */
package com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.services;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.interfaces.ICapableAllocatedRscAuthItf;
import com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.interfaces.ICapableAllocatedRscNavItf;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Store;

public class CapableAllocatedProvider {

    private static final String SCOPE_LINK = "CandidateResourceScopeLink";
    private static final String PRIMARY_CAPABLE_LINK = "DELAsmProcessCanUseCnx";

    /** The navigation of the resource links of the store. */
    public static ICapableAllocatedRscNavItf getCapableAndAllocatedResourceNavigationItf() {
        return new ICapableAllocatedRscNavItf() {
            /** Per target resource (or path of instances to it: its last element), its primary capable links. */
            @SuppressWarnings({"rawtypes", "unchecked"})
            @Override
            public List getPrimaryLinkFromTargetResources(Context context, List targetResources) throws Exception {
                List result = new ArrayList();
                for (Object target : targetResources) {
                    Object resource = target instanceof List && !((List) target).isEmpty() ? ((List) target).get(((List) target).size() - 1) : target;
                    result.add(linksTo(context, resource, PRIMARY_CAPABLE_LINK));
                }
                return result;
            }

            /** Per link, the link and its source. */
            @SuppressWarnings({"rawtypes", "unchecked"})
            @Override
            public List getSourceFromLink(Context context, List links) throws Exception {
                List result = new ArrayList();
                for (Object link : links) {
                    Store.Obj obj = stored(link);
                    for (Store.Rel rel : obj == null ? new ArrayList<Store.Rel>() : Store.get().rels(obj.id, null, false)) {
                        result.add(new INavBus[] {(INavBus) link, handle(context, Store.get().object(rel.from))});
                    }
                }
                return result;
            }

            /** Per object, its links by link class (the classes that have any). */
            @Override
            public List<Map<String, List<INavBusObject>>> getAllocatedAndCapableResourceLinks(Context context, List<INavBusObject> objects,
                    List<boolean[]> navigationFlags) throws Exception {
                List<Map<String, List<INavBusObject>>> result = new ArrayList<>();
                for (INavBusObject object : objects) {
                    Map<String, List<INavBusObject>> links = new LinkedHashMap<>();
                    Store.Obj obj = stored(object);
                    for (Store.Rel rel : obj == null ? new ArrayList<Store.Rel>() : Store.get().rels(obj.id, null, true)) {
                        Store.Obj link = Store.get().object(rel.to);
                        for (String linkClass : List.of(SCOPE_LINK, PRIMARY_CAPABLE_LINK)) {
                            if (link != null && isKindOf(link.type, linkClass)) {
                                links.computeIfAbsent(linkClass, key -> new ArrayList<>()).add(handle(context, link));
                            }
                        }
                    }
                    result.add(links);
                }
                return result;
            }

            /** Per link, the resources it points to (one path, solved). */
            @Override
            public List<LinkRelationInformation> getResourceRefORPathofInstList(Context context, List<INavBusObject> links, boolean[] flags)
                    throws Exception {
                List<LinkRelationInformation> result = new ArrayList<>();
                for (INavBusObject link : links) {
                    List<INavBus> targets = new ArrayList<>();
                    Store.Obj obj = stored(link);
                    for (Store.Rel rel : obj == null ? new ArrayList<Store.Rel>() : Store.get().rels(obj.id, null, true)) {
                        targets.add(handle(context, Store.get().object(rel.to)));
                    }
                    LinkRelationInformation information = new LinkRelationInformation();
                    information.getStatusIsSolved().add(!targets.isEmpty());
                    information.getPointedObjects().add(targets);
                    result.add(information);
                }
                return result;
            }

            /** Per target resource, its capable scope links. */
            @Override
            public List<List<INavBusObject>> getCapableScopeLinkFromTargetResources(Context context, List<INavBusObject> targetResources)
                    throws Exception {
                List<List<INavBusObject>> result = new ArrayList<>();
                for (INavBusObject target : targetResources) {
                    result.add(linksTo(context, target, SCOPE_LINK));
                }
                return result;
            }
        };
    }

    /** The authoring: the services are not here, so a link's deletion fails, with the reason. */
    public static ICapableAllocatedRscAuthItf getCapableAndAllocatedResourceAuthItf() {
        return (context, link) -> new LinkOutputAndErrorInfo(LinkOutputAndErrorInfo.status.failed, link,
                "No capable and allocated resource service is known to the stand-in");
    }

    /** The links of that class connected to the resource (none for a resource the store does not hold). */
    private static List<INavBusObject> linksTo(Context context, Object resource, String linkClass) throws Exception {
        List<INavBusObject> links = new ArrayList<>();
        Store.Obj obj = stored(resource);
        for (Store.Rel rel : obj == null ? new ArrayList<Store.Rel>() : Store.get().rels(obj.id, null, false)) {
            Store.Obj link = Store.get().object(rel.from);
            if (link != null && isKindOf(link.type, linkClass)) {
                links.add(handle(context, link));
            }
        }
        return links;
    }

    private static boolean isKindOf(String type, String linkClass) {
        for (String kind = type; kind != null && !kind.isEmpty(); kind = Store.get().parentType(kind)) {
            if (kind.equals(linkClass)) {
                return true;
            }
        }
        return false;
    }

    private static Store.Obj stored(Object handle) {
        return handle instanceof IOxIdentifiable ? Store.get().object(((IOxIdentifiable) handle).getOxid().getPhysicalid()) : null;
    }

    private static INavBusObject handle(Context context, Store.Obj obj) throws Exception {
        return NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, new Oxid(obj.physicalId, obj.type, BaseKind.businessobject));
    }
}
