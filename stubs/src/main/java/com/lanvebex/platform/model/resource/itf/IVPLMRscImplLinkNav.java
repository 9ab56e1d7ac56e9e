/* Stand-in for the PLM platform's resource model: navigation of the implement links between resources and processes. */
package com.lanvebex.platform.model.resource.itf;

import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.List;

import matrix.db.Context;

public interface IVPLMRscImplLinkNav {

    /** Per resource reference, the processes scoped on it. */
    List<List<IOxIdentifiable>> getScopeFromImplementingRscReference(Context context, List<INavBusObject> references) throws Exception;

    List<LinkRelationInformation> getImplementingWithRscFromLinks(Context context, List<INavBusObject> links, boolean[] retrieveLabelAttributes)
            throws Exception;

    List<LinkRelationInformation> getImplementingWhoRscFromLinks(Context context, List<INavBusObject> links, boolean[] retrieveLabelAttributes)
            throws Exception;

    List<LinkRelationInformation> getImplementingWhereRscFromLinks(Context context, List<INavBusObject> links, boolean[] retrieveLabelAttributes)
            throws Exception;

    List<LinkRelationInformation> getImplementedFromLinks(Context context, List<INavBusObject> links, boolean[] retrieveLabelAttributes)
            throws Exception;

    /** Per path of instances, the implement links that point to it. */
    List<List<INavBusObject>> getLinksFromPathOfInstancesOfImplemented(Context context, List<List<INavBusConnection>> paths) throws Exception;
}
