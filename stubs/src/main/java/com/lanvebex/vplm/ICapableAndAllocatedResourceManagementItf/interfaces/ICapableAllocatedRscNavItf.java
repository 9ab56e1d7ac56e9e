/* Stand-in for the PLM platform's capable and allocated resource navigation (primary capable links between resources). */
package com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.interfaces;

import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface ICapableAllocatedRscNavItf {

    /** Per list of target resources, their primary capable links. */
    @SuppressWarnings("rawtypes")
    List getPrimaryLinkFromTargetResources(Context context, List targetResources) throws Exception;

    /** The source ends of the links. */
    @SuppressWarnings("rawtypes")
    List getSourceFromLink(Context context, List links) throws Exception;

    /** Per object, its allocated and capable resource links, by relationship. */
    List<Map<String, List<INavBusObject>>> getAllocatedAndCapableResourceLinks(Context context, List<INavBusObject> objects,
            List<boolean[]> navigationFlags) throws Exception;

    /** Per link, the resource reference or instance path it points to. */
    List<LinkRelationInformation> getResourceRefORPathofInstList(Context context, List<INavBusObject> links, boolean[] flags)
            throws Exception;

    /** Per target resource, its capable scope links. */
    List<List<INavBusObject>> getCapableScopeLinkFromTargetResources(Context context, List<INavBusObject> targetResources)
            throws Exception;
}
