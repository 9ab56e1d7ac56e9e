/*
 * Stand-in for the PLM platform's provider of the implement link services. The store keeps no implement links:
 * creation makes none (no outcome), navigation finds none (one empty list per input), deletion removes the object.
 */
package com.lanvebex.vplm.ImplLinkManagementItf.services;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;
import com.lanvebex.vplm.ImplLinkManagementItf.interfaces.ICommonImplementLinkAuthoringItf;
import com.lanvebex.vplm.ImplLinkManagementItf.interfaces.ICommonImplementLinkNavigationItf;

import matrix.db.Context;
import matrix.db.Store;

public final class CommonImplementLinkProvider {

    private CommonImplementLinkProvider() {
    }

    public static ICommonImplementLinkAuthoringItf getCommonImplementLinkAuthoringItf() {
        return new ICommonImplementLinkAuthoringItf() {
            @Override
            public List<LinkOutputAndErrorInfo> createImplementLinks(Context context, IPLMDictionaryPublicClassItf linkClass,
                    List<List<INavBusConnection>> implementing, List<List<INavBusConnection>> implemented) {
                return new ArrayList<>();
            }

            @Override
            public List<ScopeLinkOutputInfo> createScopeLinks(Context context, IPLMDictionaryPublicClassItf linkClass,
                    List<INavBusObject> sources, List<INavBusObject> targets, List<INavBusObject> links, boolean option1,
                    boolean option2) {
                return new ArrayList<>();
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
                    IPLMDictionaryPublicClassItf linkClass, List<INavBusObject> references) {
                return emptyPer(references);
            }

            @Override
            public List<List<INavBusObject>> getImplLinksFromImplementedReference(Context context,
                    IPLMDictionaryPublicClassItf linkClass, List<INavBusObject> references) {
                return emptyPer(references);
            }

            @Override
            public List<List<INavBusObject>> getImplLinksFromPathsOfInstancesImplementing(Context context,
                    IPLMDictionaryPublicClassItf linkClass, List<List<INavBusConnection>> paths) {
                return emptyPer(paths);
            }

            @Override
            public List<List<INavBusObject>> getImplLinksFromPathsOfInstancesImplemented(Context context,
                    IPLMDictionaryPublicClassItf linkClass, List<List<INavBusConnection>> paths) {
                return emptyPer(paths);
            }

            @Override
            public List<LinkRelationInformation> getImplementedFromListOfLinks(Context context, List<INavBusObject> links,
                    boolean[] options) {
                return new ArrayList<>();
            }

            @Override
            public List<LinkRelationInformation> getImplementingFromListOfLinks(Context context, List<INavBusObject> links,
                    boolean[] options) {
                return new ArrayList<>();
            }
        };
    }

    private static List<List<INavBusObject>> emptyPer(List<?> inputs) {
        List<List<INavBusObject>> result = new ArrayList<>();
        for (int i = 0; i < inputs.size(); i++) {
            result.add(new ArrayList<>());
        }
        return result;
    }
}
