/*
 * Stand-in for the PLM platform's provider of the implement link services, on the store. An implement link is an
 * object of the store of the link class (RFLPLMImplementConnection) that holds two paths of the store: "Implementing",
 * its implementing side, and "Implemented", the side it implements; a scope link's sides are one reference each, an
 * occurrence link's a path of instances each. Its callers load a link as a business object (NavBus.getNavBusObject),
 * hence an object rather than a connection. Creation makes the link and its two paths (a side naming an object or
 * connection the store does not hold fails); the navigation finds the links of the class whose side is the reference
 * or path of instances given, and solves a link to the objects or instances of its other side; deletion removes the
 * link with its paths.
 */
package com.lanvebex.vplm.ImplLinkManagementItf.services;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;
import com.lanvebex.vplm.ImplLinkManagementItf.interfaces.ICommonImplementLinkAuthoringItf;
import com.lanvebex.vplm.ImplLinkManagementItf.interfaces.ICommonImplementLinkNavigationItf;

import matrix.db.Context;
import matrix.db.Path;
import matrix.db.Store;

public final class CommonImplementLinkProvider {

    private static final String IMPLEMENTING = "Implementing";
    private static final String IMPLEMENTED = "Implemented";

    private CommonImplementLinkProvider() {
    }

    public static ICommonImplementLinkAuthoringItf getCommonImplementLinkAuthoringItf() {
        return new ICommonImplementLinkAuthoringItf() {
            @Override
            public List<LinkOutputAndErrorInfo> createImplementLinks(Context context, IPLMDictionaryPublicClassItf linkClass,
                    List<List<INavBusConnection>> implementing, List<List<INavBusConnection>> implemented) throws Exception {
                List<LinkOutputAndErrorInfo> result = new ArrayList<>();
                for (int i = 0; i < implementing.size(); i++) {
                    INavBusObject link = create(context, linkClass, implementing.get(i), implemented.get(i));
                    result.add(link == null ? new LinkOutputAndErrorInfo(LinkOutputAndErrorInfo.status.failed, null,
                            "An instance of the path is not in the store") : new LinkOutputAndErrorInfo(LinkOutputAndErrorInfo.status.succeeded, link));
                }
                return result;
            }

            @Override
            public List<ScopeLinkOutputInfo> createScopeLinks(Context context, IPLMDictionaryPublicClassItf linkClass,
                    List<INavBusObject> sources, List<INavBusObject> targets, List<INavBusObject> links, boolean option1,
                    boolean option2) throws Exception {
                List<ScopeLinkOutputInfo> result = new ArrayList<>();
                for (int i = 0; i < sources.size(); i++) {
                    INavBusObject link = create(context, linkClass, List.of(sources.get(i)), List.of(targets.get(i)));
                    result.add(new ScopeLinkOutputInfo(link == null ? ScopeLinkOutputInfo.errorStatus.failed : ScopeLinkOutputInfo.errorStatus.ok, link));
                }
                return result;
            }

            @Override
            public void deleteImplementConnection(Context context, INavBusObject link) {
                if (link instanceof IOxIdentifiable) {
                    Store.Obj obj = Store.get().object(((IOxIdentifiable) link).getOxid().getPhysicalid());
                    if (obj != null) {
                        Store.get().delete(obj.id);
                    }
                }
            }
        };
    }

    public static ICommonImplementLinkNavigationItf getCommonImplementLinkNavigationItf() {
        return new ICommonImplementLinkNavigationItf() {
            @Override
            public List<List<INavBusObject>> getImplLinksFromImplementingReference(Context context,
                    IPLMDictionaryPublicClassItf linkClass, List<INavBusObject> references) throws Exception {
                List<List<INavBusObject>> result = new ArrayList<>();
                for (INavBusObject reference : references) {
                    result.add(links(context, linkClass, IMPLEMENTING, List.of(reference)));
                }
                return result;
            }

            @Override
            public List<List<INavBusObject>> getImplLinksFromImplementedReference(Context context,
                    IPLMDictionaryPublicClassItf linkClass, List<INavBusObject> references) throws Exception {
                List<List<INavBusObject>> result = new ArrayList<>();
                for (INavBusObject reference : references) {
                    result.add(links(context, linkClass, IMPLEMENTED, List.of(reference)));
                }
                return result;
            }

            @Override
            public List<List<INavBusObject>> getImplLinksFromPathsOfInstancesImplementing(Context context,
                    IPLMDictionaryPublicClassItf linkClass, List<List<INavBusConnection>> paths) throws Exception {
                List<List<INavBusObject>> result = new ArrayList<>();
                for (List<INavBusConnection> path : paths) {
                    result.add(links(context, linkClass, IMPLEMENTING, path));
                }
                return result;
            }

            @Override
            public List<List<INavBusObject>> getImplLinksFromPathsOfInstancesImplemented(Context context,
                    IPLMDictionaryPublicClassItf linkClass, List<List<INavBusConnection>> paths) throws Exception {
                List<List<INavBusObject>> result = new ArrayList<>();
                for (List<INavBusConnection> path : paths) {
                    result.add(links(context, linkClass, IMPLEMENTED, path));
                }
                return result;
            }

            @Override
            public List<LinkRelationInformation> getImplementedFromListOfLinks(Context context, List<INavBusObject> links,
                    boolean[] options) throws Exception {
                return solve(context, links, IMPLEMENTED);
            }

            @Override
            public List<LinkRelationInformation> getImplementingFromListOfLinks(Context context, List<INavBusObject> links,
                    boolean[] options) throws Exception {
                return solve(context, links, IMPLEMENTING);
            }
        };
    }

    /** Makes a link of the class from the one side to the other; null where a side names what the store does not hold. */
    private static INavBusObject create(Context context, IPLMDictionaryPublicClassItf linkClass, List<? extends INavBus> implementing,
            List<? extends INavBus> implemented) throws Exception {
        Store store = Store.get();
        synchronized (store) {
            Path.Element[] from = elements(implementing);
            Path.Element[] to = elements(implemented);
            if (from == null || to == null) {
                return null;
            }
            List<String> policies = store.policies(linkClass.getName());
            Store.Obj link = store.create(linkClass.getName(), "", "", policies.isEmpty() ? "" : policies.get(0), context.getVault().getName(),
                    context.getUser());
            link.name = link.physicalId;
            store.addPath(link.id, IMPLEMENTING, from);
            store.addPath(link.id, IMPLEMENTED, to);
            return handle(context, link);
        }
    }

    /** The path elements of the objects or connections of a side; null where the side is empty or names one the store does not hold. */
    private static Path.Element[] elements(List<? extends INavBus> side) {
        Path.Element[] elements = new Path.Element[side.size()];
        for (int i = 0; i < side.size(); i++) {
            String id = side.get(i) instanceof IOxIdentifiable ? ((IOxIdentifiable) side.get(i)).getOxid().getPhysicalid() : null;
            Store.Obj obj = Store.get().object(id);
            Store.Rel rel = obj == null ? Store.get().rel(id) : null;
            if (obj == null && rel == null) {
                return null;
            }
            elements[i] = new Path.Element(i, obj != null ? 1 : 2, obj != null ? obj.type : rel.type, obj != null ? obj.physicalId : rel.physicalId,
                    null, null, null, false);
        }
        return side.isEmpty() ? null : elements;
    }

    /** The links of the class whose side is the objects or connections given, in that order. */
    private static List<INavBusObject> links(Context context, IPLMDictionaryPublicClassItf linkClass, String side, List<? extends INavBus> given)
            throws Exception {
        List<String> ids = new ArrayList<>();
        for (INavBus each : given) {
            ids.add(each instanceof IOxIdentifiable ? ((IOxIdentifiable) each).getOxid().getPhysicalid() : null);
        }
        List<INavBusObject> links = new ArrayList<>();
        Store store = Store.get();
        for (Store.PathEntry path : store.paths(null, side)) {
            Store.Obj link = store.object(path.owner);
            List<String> elements = new ArrayList<>();
            path.elements.forEach(element -> elements.add(element[2]));
            if (link != null && isKindOf(link.type, linkClass.getName()) && elements.equals(ids)) {
                links.add(handle(context, link));
            }
        }
        return links;
    }

    /** Per link, the objects or connections of its side (solved where the store holds the link and each of them). */
    private static List<LinkRelationInformation> solve(Context context, List<INavBusObject> links, String side) throws Exception {
        Store store = Store.get();
        List<LinkRelationInformation> result = new ArrayList<>();
        for (INavBusObject link : links) {
            Store.Obj obj = link instanceof IOxIdentifiable ? store.object(((IOxIdentifiable) link).getOxid().getPhysicalid()) : null;
            List<INavBus> pointed = new ArrayList<>();
            boolean solved = obj != null && !store.paths(obj.id, side).isEmpty();
            for (String[] element : solved ? store.paths(obj.id, side).get(0).elements : new ArrayList<String[]>()) {
                solved &= store.object(element[2]) != null || store.rel(element[2]) != null;
                pointed.add(!solved ? null : "connection".equals(element[0])
                        ? NavigationServicesProvider.getNavBusProvider().createNavBusConnection(context, new Oxid(element[2], element[1], BaseKind.connection))
                        : NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, new Oxid(element[2], element[1], BaseKind.businessobject)));
            }
            LinkRelationInformation information = new LinkRelationInformation();
            information.getStatusIsSolved().add(solved);
            information.getPointedObjects().add(pointed);
            result.add(information);
        }
        return result;
    }

    private static boolean isKindOf(String type, String linkClass) {
        for (String kind = type; kind != null && !kind.isEmpty(); kind = Store.get().parentType(kind)) {
            if (kind.equals(linkClass)) {
                return true;
            }
        }
        return false;
    }

    private static INavBusObject handle(Context context, Store.Obj obj) throws Exception {
        return NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, new Oxid(obj.physicalId, obj.type, BaseKind.businessobject));
    }
}
