/*
 * Stand-in for the PLM platform's manufacturing structure (MBOM) navigation services: scoping, partial scoping
 * and implementing links between manufacturing and engineering items. The store keeps no such links: each
 * input gets an empty answer, in the input's order.
 */
package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IMBOMNavigationServices {

    List<List<Map<INavBusObject, List<INavBusObject>>>> getScopingMBOMsFromProductReferencesList(Context context,
            List<INavBusObject> productReferences) throws Exception;

    List<List<INavBusObject>> getPartialScopingReferencesFromList(Context context, List<INavBusObject> references) throws Exception;

    List<List<INavBusObject>> getImplementingInstancesFromList(Context context, List<List<INavBusConnection>> occurrences)
            throws Exception;

    List<LinkRelationInformation> getScopedReferencesFromList(Context context, List<INavBusObject> references, boolean[] scopeFlags)
            throws Exception;
}
