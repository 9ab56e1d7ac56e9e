/* Stand-in for the PLM platform's MBOM services provider: the store keeps no MBOM links, so each input gets an empty answer, in the input's order. */
package com.lanvebex.platform.model.mbom.services;

import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.mbom.itf.IMBOMNavigationServices;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class MBOMServicesProvider {

    public static IMBOMNavigationServices getNavigationServices() {
        return new IMBOMNavigationServices() {
            @Override
            public List<List<Map<INavBusObject, List<INavBusObject>>>> getScopingMBOMsFromProductReferencesList(Context context,
                    List<INavBusObject> productReferences) {
                return emptyEach(productReferences);
            }

            @Override
            public List<List<INavBusObject>> getPartialScopingReferencesFromList(Context context, List<INavBusObject> references) {
                return emptyEach(references);
            }

            @Override
            public List<List<INavBusObject>> getImplementingInstancesFromList(Context context, List<List<INavBusConnection>> occurrences) {
                return emptyEach(occurrences);
            }

            @Override
            public List<LinkRelationInformation> getScopedReferencesFromList(Context context, List<INavBusObject> references,
                    boolean[] scopeFlags) {
                return new ArrayList<>();
            }
        };
    }

    /** An empty list for each input. */
    static <T> List<List<T>> emptyEach(List<?> inputs) {
        List<List<T>> result = new ArrayList<>();
        for (int i = 0; i < inputs.size(); i++)
            result.add(new ArrayList<>());
        return result;
    }
}
